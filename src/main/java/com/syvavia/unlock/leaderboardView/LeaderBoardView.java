/*
 * Shows a five-column leaderboard for a group, or for everyone when the group id is null, inside a
 * RelativeLayout. Construction inflates the layout and sets up the grid. The caller must then set
 * an activity or fragment lifecycle provider before calling setData, otherwise nothing loads.
 * setData subscribes to an async Realm lookup of the stored board, where each emission goes to
 * presentLeaderBoard. It also requests the leaderboard remotely and writes the returned array into
 * Realm in an async transaction. presentLeaderBoard switches between the loading container, the
 * filled grid and the empty-state text.
 */
package com.syvavia.unlock.leaderboardView;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UnlockBoard;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.UserProfile.galleryView.GridSpacingItemDecoration;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.unlock.LeaderboardManager;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardView extends RelativeLayout {
    @Bind(R.id.leaderboard_recyclerview) RecyclerView recyclerView;
    @Bind(R.id.leaderboard_progressbar) TintedProgressBar progressBar;
    @Bind(R.id.leaderboard_progressbar_container) RelativeLayout progressBarContainer;
    @Bind(R.id.leader_board_empty_state_textview) TextView emptyStateTextView;


    /**
     * The inflated root is kept so initView inflates and binds only once even if it runs again.
     */
    View view;

    Realm realm;

    LeaderBoardRecyclerviewAdapter adapter;
    String type;
    @Nullable
    String groupId;

    /**
     * At most one provider is used. The activity provider wins when both are set.
     */
    ActivityLifecycleProvider activityProvider;
    FragmentLifecycleProvider fragmentProvider;

    public LeaderBoardView(Context context) {
        super(context);
        initView();
    }

    public LeaderBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LeaderBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LeaderBoardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setFragmentProvider(FragmentLifecycleProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public void setActivityProvider(ActivityLifecycleProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * The adapter is created lazily with an empty list on the first call, using the realm and
     * groupId set so far. A null board or a null user list shows the empty-state text. An empty
     * list also shows it, but keeps the container visible. A non-empty list hides the whole
     * container so the grid shows.
     */
    public void presentLeaderBoard(UnlockBoardDB unlockBoardDB) {
        progressBarContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (adapter == null) {
            adapter = new LeaderBoardRecyclerviewAdapter(realm,getContext(), groupId,null);
            recyclerView.setAdapter(adapter);
        }

        if(unlockBoardDB != null && unlockBoardDB.getLeaderboardUsers() != null){
            adapter.addItems(unlockBoardDB.getLeaderboardUsers());
            if (unlockBoardDB.getLeaderboardUsers().size() == 0) {
                progressBar.setVisibility(View.GONE);
                emptyStateTextView.setVisibility(View.VISIBLE);
            } else {
                emptyStateTextView.setVisibility(View.GONE);
                progressBarContainer.setVisibility(View.GONE);
            }
        }
        else {
            progressBar.setVisibility(View.GONE);
            emptyStateTextView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The realm, groupId and type must be set together before subscribing, because both the local
     * lookup and the remote call read these fields.
     */
    public void setData(Realm realm, @Nullable String groupId, String type) {
        this.realm = realm;
        this.groupId = groupId;
        this.type = type;
        subscribeData();
    }

    private void subscribeData() {
        // Without a lifecycle provider, neither the Realm subscription nor the remote request is
        // started.
        if(getLifeCycleTransformer() != null) {
            UnlockBoard.findByGidAsync(realm,groupId,type)
                    .compose(getLifeCycleTransformer())
                    .subscribe(new BaseObserver<UnlockBoardDB>() {
                        @Override public void onNext(UnlockBoardDB  unlockBoardDB) {
                            super.onNext(unlockBoardDB);
                           presentLeaderBoard(unlockBoardDB);
                        }

                        // Errors are only passed on to BaseObserver, so the view keeps whatever
                        // state it last showed.
                        @Override public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

            // The remote request runs after the local subscription is in place, so stored data can
            // appear while the request is pending.
            getLeaderBoardRpcCall();
        }
    }


    private void initView() {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.leader_board_view, this);
            ButterKnife.bind(this, view);
            // The decoration spaces a five-column grid, matching the adapter's cap of five cells.
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.padding_xxlarge);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, spacingInPixels, true));
        }

        // The layout manager is reset on every call, outside the inflate guard. Nested scrolling
        // is off so an enclosing scroll container handles scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public int getUserCount(){
        // This returns 0 before the first board is presented, and never more than 5 because of the
        // adapter's cap.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * This returns null when neither provider is set, and the callers treat null as "do not load".
     */
    private LifecycleTransformer getLifeCycleTransformer() {
        LifecycleTransformer lt = null;
        if (activityProvider != null) {
            lt = activityProvider.bindToLifecycle();
        } else if (fragmentProvider != null) {
            lt = fragmentProvider.bindToLifecycle();
        }
        return lt;
    }

    private void getLeaderBoardRpcCall() {
        // one week in milliseconds
        int oneWeekTimeSpan = 604800000;
        LifecycleTransformer lt = getLifeCycleTransformer();
        // The paging object asks for the first five entries, skip 0 and limit 5, which is the
        // number of cells shown.
        JSONObject obj = new JSONObject(new HashMap() {{
            put("skip", 0);put("limit", 5);
        }});
        final Object[] parms;
        // With a group, the argument list is group id, time span and paging. Without one, it is
        // time span and paging only.
        if (groupId != null) {
            parms = new Object[]{groupId, oneWeekTimeSpan, obj};
        } else {
            parms = new Object[]{oneWeekTimeSpan, obj};
        }

        if(lt != null) {
            LeaderboardManager.getLeaderBoard(lt, groupId, parms).subscribe(new BaseObserver<JSONArray>() {
                @Override public void onNext(final JSONArray jsonArray) {
                    // The result is stored off the main thread with the RealmLogger configuration,
                    // keyed by groupId and type.
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                        @Override public void execute(Realm realm) throws Exception {
                            UnlockBoard.createOrUpdate(realm, groupId, type,jsonArray);
                        }
                    });

                    // An empty array shows the empty state at once, while it is still written to
                    // Realm above.
                    if(jsonArray.length() == 0)
                        presentLeaderBoard(null);
                    super.onNext(jsonArray);
                }

                @Override public void onError(Throwable e) {
                    super.onError(e);
                    // On failure the spinner is hidden but the container and empty-state text are
                    // left as they were.
                    progressBar.setVisibility(GONE);
                }
            });


        }
    }
}
