/*
 * Shows one leaderboard page: the current user's rank and score in a header, and a list of up to
 * 20 ranked users for a period and an optional group. newInstance stores the period under "type",
 * and optionally a group id under "gid", in the arguments. After the base class creates the view,
 * initView reads those arguments and starts two LeaderboardManager requests. It also loads the
 * account avatar and sets the empty-state action text. The ranking response fills the header,
 * while the leaderboard response is saved to Realm, wrapped as UserRanking items and handed to a
 * new CollaborationRecyclerviewAdapter. Either outcome of the leaderboard request hides the
 * progress bar.
 */
package com.syvavia.unlock.collaboration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.UserRanking;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.unlock.LeaderboardManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollaborationFragment extends EkoFragment {

    @Bind(R.id.collaboration_recyclerview)
    RecyclerView collaborationRecyclerView;
    @Bind(R.id.my_ranking_textview)
    TextView myRankingTextView;
    @Bind(R.id.my_ranking_imageview)
    ImageView myRankingImageView;
    @Bind(R.id.my_ranking_point_textview)
    TextView rankingPointTextView;
    @Bind(R.id.empty_state_container)
    View emptyState;
    @Bind(R.id.navigate_textview)
    TextView navigateTextView;
    @Bind(R.id.leaderboard_progressbar)
    TintedProgressBar progressBar;

    /**
     * A new adapter replaces this one each time presentRecyclerView runs.
     */
    CollaborationRecyclerviewAdapter collaborationRecyclerviewAdapter;

    /**
     * No "gid" is stored, so initView reads it as null and both requests take their no-group
     * branch.
     */
    public static CollaborationFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CollaborationFragment collaborationFragment = new CollaborationFragment();
        collaborationFragment.setArguments(bundle);
        return collaborationFragment;
    }

    public static CollaborationFragment newInstance(String gid, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("gid", gid);
        CollaborationFragment collaborationFragment = new CollaborationFragment();
        collaborationFragment.setArguments(bundle);
        return collaborationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView writes into the @Bind fields, so it has to run after the base class has created
        // the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return view;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_unlock_daily_collaboration;
    }

    private void initView() {
        // The value is the period in milliseconds chosen by the caller; Bundle.getInt gives 0 when
        // the key is absent.
        int type = getArguments().getInt("type");
        String gid = getArguments().getString("gid");
        GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get();
        getMyRanking(gid, type);
        getLeaderBoard(gid, type);
        // The avatar comes from the user of the first stored account, and the default icon serves
        // as both placeholder and error image.
        GlideUtil.load(getActivity(), AccountDBGetter.with().first().get().getUser().getAvatar())
                .placeholder(R.drawable.ic_default_user).error(R.drawable.ic_default_user).into(myRankingImageView);
        // With no matching group, the navigate text keeps whatever the layout defines.
        if (groupDB != null) {
            navigateTextView.setText(getString(R.string.unlock_leaderboard_empty_action, groupDB.getName()));
        }
    }

    @OnClick(R.id.my_collaboration_container)
    public void didClickSelf() {
        // Opens the profile of the user of the first stored account, which is the same user shown
        // in the header.
        String userId = AccountDBGetter.with().first().get().getUser().get_id();
        NewUserProfileActivity.startInstance(getContext(), userId);
    }

    @OnClick(R.id.navigate_textview)
    public void didClickBack() {
        // Ends the hosting activity, which closes every leaderboard tab, not just this one.
        getActivity().finish();
    }

    /**
     * optString returns an empty string for a missing key, so a missing rank still fills the
     * format with an empty value.
     */
    private void presentMyRanking(JSONObject my_user_object) {
        String ranking = my_user_object.optString("rank");
        String score = my_user_object.optString("score");
        myRankingTextView.setText(getString(R.string.unlock_leaderboard_view_text, ranking));
        rankingPointTextView.setText(score);
    }

    public void presentLeaderBoard(JSONArray userRankings) {
       // An empty array builds nothing and opens no Realm transaction; the caller shows the empty
       // state instead.
       if (userRankings.length() != 0) {
           ArrayList<UserRanking> users = new ArrayList<>();
           // One transaction wraps every createOrUpdate call, so all listed users are written in a
           // single commit.
           getRealm().beginTransaction();
           for (int i = 0; i < userRankings.length(); i++) {
               // Each element is expected to carry a "user" object, which is stored or refreshed
               // in Realm before it is wrapped.
               JSONObject userJsonObject = userRankings.optJSONObject(i).optJSONObject("user");
               UserDB userDB = User.createOrUpdate(getRealm(), userJsonObject).db;
               String ranking = userRankings.optJSONObject(i).optString("rank");
               String score = userRankings.optJSONObject(i).optString("score");
               // Rank and score are kept as the strings from the JSON; the row's number shown
               // later comes from the list position.
               UserRanking userRanking = new UserRanking(userDB, ranking, score);
               users.add(userRanking);
           }
           getRealm().commitTransaction();
           presentRecyclerView(users);
       }
    }

    private void presentRecyclerView(ArrayList<UserRanking> users) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        collaborationRecyclerviewAdapter = new CollaborationRecyclerviewAdapter(getContext(), getRealm(), users);
        // The adapter is built even when the list view is null, but it is attached only when the
        // view exists.
        if (collaborationRecyclerView != null) {
            collaborationRecyclerView.setNestedScrollingEnabled(false);
            collaborationRecyclerView.setLayoutManager(linearLayoutManager);
            collaborationRecyclerView.setAdapter(collaborationRecyclerviewAdapter);
        }
    }

    /**
     * The request arguments are [gid, period] for a group and [userId, period] otherwise; gid is
     * also passed on its own, even when it is null.
     */
    private void getMyRanking(@Nullable String gid, int period) {
        Object[] parameter;
            if (gid != null) {
                 parameter = new Object[]{gid, period};
            } else {
                String userId = AccountDBGetter.with().first().get().getUser().get_id();
                parameter = new Object[]{userId, period};
            }
        LeaderboardManager.getMyRanking(getProvider(), gid, parameter).subscribe(new BaseObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject userJsonObject) {
                // The header is filled before the base observer sees the value.
                presentMyRanking(userJsonObject);
                super.onNext(userJsonObject);
            }

            @Override
            public void onError(Throwable e) {
                // After the base handling, the message is logged under the "UNLOCK" tag and the
                // header keeps its layout text.
                super.onError(e);
                Log.e("UNLOCK", "error: " + e.getMessage());
            }
        });
    }

    private void getLeaderBoard(@Nullable String gid, int period) {
        Object[] parmeter;
        // Asks for the first page only: skip 0 and limit 20.
        JSONObject options = new JSONObject(new HashMap(){{
            put("skip", 0);
            put("limit", 20); }});
        // For example, a weekly group board sends [gid, 604800000, {skip:0, limit:20}], and the
        // board with no group sends [604800000, {skip:0, limit:20}].
        if (gid != null) {
            parmeter = new Object[]{gid, period, options};
        } else {
            parmeter = new Object[] {period, options};
        }
        LeaderboardManager.getLeaderBoard(getProvider().bindToLifecycle(), gid, parmeter).subscribe(new BaseObserver<JSONArray>() {
            @Override
            public void onNext(JSONArray jsonArray) {
                presentLeaderBoard(jsonArray);
                // Hidden after presentLeaderBoard whatever the result length.
                progressBar.setVisibility(View.GONE);
                // For an empty result the empty state shows in place of the list.
                if (jsonArray.length() == 0) {
                    emptyState.setVisibility(View.VISIBLE);
                }
                super.onNext(jsonArray);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the progress bar is hidden, so both the list and the empty state
                // stay hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
