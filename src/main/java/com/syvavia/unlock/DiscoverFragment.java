/*
 * Shows the discovery screen: a list of forum groups from the local Realm store, a global leader
 * board, and click handling for both. onStart subscribes to the groups query and the global board
 * record, each bound to the fragment lifecycle, and fires two remote requests. The discover
 * request only drives the progress bar. Forum taps open the forum for members, or ask non-members
 * to follow, and follow and unfollow calls only log their errors.
 */
package com.syvavia.unlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.OnClick;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.EkoFragment;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.UnlockBoardDB;
import com.syvavia.Models.UnlockBoardType;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.realm.UnlockBoardDBGetter;
import com.syvavia.unlock.collaboration.CollborationBoardActivity;
import com.syvavia.unlock.forum.ForumActivity;
import com.syvavia.unlock.forum.ForumRecyclerviewAdapter;
import com.syvavia.unlock.leaderboardView.LeaderBoardView;
import com.syvavia.unlock.request.DiscoverRequest;
import com.syvavia.unlock.request.LeaderBoardRequest;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmResults;
import io.realm.Sort;

public class DiscoverFragment extends EkoFragment implements ForumRecyclerviewAdapter.OnForumClickListener {

    /**
     * Created once by initView from the first query results and reused for later refreshes.
     */
    ForumRecyclerviewAdapter forumRecyclerviewAdapter;

    @Bind(R.id.whats_hot_recyclerview)
    RecyclerView whatsHotRecyclerView;
    @Bind(R.id.forum_recylcerview)
    RecyclerView forumRecyclerView;
    @Bind(R.id.forum_progressbar)
    ProgressBar forumProgressBar;
    @Bind(R.id.view)
    LeaderBoardView leaderBoardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Queries groups of the Unlock type sorted by name, asynchronously, skipping results that
        // fail RealmUtil's validity filter.
        getRealm()
            .where(GroupDB.class)
            .equalTo("groupType", GroupType.Unlock)
            .findAllSortedAsync("name", Sort.ASCENDING)
            .asObservable()
            .filter(RealmUtil.filterValidRealmResults())
            .compose(this.<RealmResults<GroupDB>>getProvider().<RealmResults<GroupDB>>bindToLifecycle())
            .subscribe(new BaseObserver<RealmResults<GroupDB>>() {
               @Override
               public void onNext(RealmResults<GroupDB> results) {
                   // The adapter is built from the first results for each list view. Later
                   // emissions only refresh it.
                   if (forumRecyclerviewAdapter != null
                           && forumRecyclerView.getAdapter() == forumRecyclerviewAdapter) {
                       forumRecyclerviewAdapter.notifyDataSetChanged();
                   } else {
                       initView(results);
                   }
               }
            });

        // Only the first emission is taken. Its string value is not used, and the progress bar is
        // hidden on either completion or error.
        RoboSpice.with(initSpiceManager(new SpiceManager(RpcService.class)))
            .execute(DiscoverRequest.create())
            .first()
            .subscribe(new BaseObserver<String>() {
                @Override
                public void onCompleted() {
                    forumProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable e) {
                    forumProgressBar.setVisibility(View.GONE);
                }
            });

        // Reads the first stored board of the global type and hands each emitted record to the
        // leader board view.
        UnlockBoardDBGetter.with()
            .typeEqualTo(UnlockBoardType.GLOBAL_BOARD.getBoardType())
            .first()
            .getAsync(getRealm())
            .compose(this.<UnlockBoardDB>getProvider().<UnlockBoardDB>bindToLifecycle())
            .subscribe(new BaseObserver<UnlockBoardDB>() {
                @Override
                public void onNext(UnlockBoardDB db) {
                    leaderBoardView.presentLeaderBoard(db);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });

        // Executed without subscribing, so its result is not observed in this fragment.
        RoboSpice.with(initSpiceManager(new SpiceManager(RpcService.class)))
            .execute(LeaderBoardRequest.create());
    }

    /**
     * Both the adapter and the layout manager are built from the fragment context, and the adapter
     * reports forum clicks back to this fragment.
     */
    private void initView(RealmResults<GroupDB> groups){
        forumRecyclerviewAdapter = new ForumRecyclerviewAdapter(getContext(), getRealm(), groups);
        forumRecyclerviewAdapter.setOnForumClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // Turns off nested scrolling so the list does not run its own nested scroll with the
        // enclosing layout.
        forumRecyclerView.setNestedScrollingEnabled(false);
        forumRecyclerView.setLayoutManager(linearLayoutManager);
        forumRecyclerView.setAdapter(forumRecyclerviewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.hideKeyboard(getView());
    }

    /**
     * The header and the leader board view open the same collaboration board screen.
     */
    @OnClick(R.id.leader_board_header)
    public void didClickLeaderBoardHeader(){
        CollborationBoardActivity.startInstance(getContext());
    }
    @OnClick(R.id.view)
    public void didClickLeaderBoard(){
        CollborationBoardActivity.startInstance(getContext());
    }

    @Override
    public void didClickFollow(final Group group, final String userId) {
        com.syvavia.recents.model.Group.follow(group.db.get_id(), userId)
            .subscribe(BaseObserver.logOnError());
    }

    @Override
    public void didClickUnFollow(final Group group, final String userId) {
        com.syvavia.recents.model.Group.unfollow(group.db.get_id(), userId)
            .subscribe(BaseObserver.logOnError());
    }

    @Override
    public void didClickForum(final Group group, final String userId, boolean isPartOfGroup) {
        Intent intent = new Intent(getContext(), ForumActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", group.db.get_id());
        if(isPartOfGroup) {
            getContext().startActivity(intent);
        } else {
            presentFollowDialog(group, userId);
        }
    }

    private void presentFollowDialog(final Group group, final String userId){
        ConfirmDialogFragmentV4 confirmDialog = new ConfirmDialogFragmentV4();
        // Called on a fresh instance; the title is empty and the message comes from resources.
        ConfirmDialogFragmentV4 dialog = confirmDialog.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean confirm) {
                // Confirming only follows the group; it does not open the forum afterwards.
                if (confirm) {
                    com.syvavia.recents.model.Group.follow(group.db.get_id(), userId)
                        .subscribe(BaseObserver.logOnError());
                }
            }
        }, "", getString(R.string.unlock_discover_alert_member));
        dialog.show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }
}
