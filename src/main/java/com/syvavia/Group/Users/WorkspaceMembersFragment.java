/*
 * Shows a workspace's members in a RecyclerView whose length comes from the group's member total
 * and whose rows come from the stored GroupUserDB rows, fetching server pages as positions scroll
 * into view. Two Realm subscriptions feed the collection, one with the member rows sorted by index
 * and one with the GroupDB whose count sets the total; each redraws the adapter and re-checks the
 * visible pages. fetchPage's subscriber handles only failure, so the list changes only through
 * those subscriptions. requestedPages de-duplicates page requests by start position and is cleared
 * on a new view and on refresh, and loses an entry when that page fails.
 */
package com.syvavia.Group.Users;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.Eko;
import com.syvavia.Group.RenovatedWorkSpace.WSBaseFragment;
import com.syvavia.Group.Users.request.GetNetworkGroupUsersRequest;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.GroupUserDBGetter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

/**
 * Members page of a workspace. Rows are the group's GroupUserDB rows by index; the list is as long
 * as the group's member total, and rows not loaded yet show as placeholders. Pages of
 * v1/group.getMembers are fetched for the rows on screen, each page once per view. A member can
 * be removed (group.removeUser), after which the loaded pages are fetched again.
 */
public class WorkspaceMembersFragment extends WSBaseFragment {

    /**
     * Returned by getSelfTag, so the pager and the activity find this page under the same tag.
     */
    public static final String TAG = "tag.WorkspaceMembersFragment";

    /**
     * Receives the remove action of a member row: the user id and the name as shown.
     */
    public interface WorkspaceMembersListener {
        void onRemove(String userId, CharSequence name);
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty with the stored total, so the list can show placeholders before any row is
     * stored.
     */
    private WorkspaceMembersCollection collection;
    private WorkspaceMembersRendererAdapter adapter;
    private String groupId;
    /**
     * Number of member rows stored for the group.
     */
    private int loadedCount;
    /**
     * Page starts requested since the view was created.
     */
    private final Set<Integer> requestedPages = new HashSet<>();

    /**
     * The group id travels in the arguments so a re-created fragment still knows it; onCreateView
     * reads it back under the same key.
     */
    public static WorkspaceMembersFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("com.syvavia.eko.GROUP_ID", groupId);
        WorkspaceMembersFragment fragment = new WorkspaceMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        groupId = getArguments().getString("com.syvavia.eko.GROUP_ID");
        // A fragment instance can outlive its view; without this clear, pages asked for by the old
        // view would stay marked and the new view would never request them.
        requestedPages.clear();
        // When the group is not stored yet, the total starts at 0 and the adapter gets a null
        // group; the GroupDB subscription sets the total once it arrives.
        GroupDB groupDB = GroupDBGetter.with()._idEqualTo(groupId).get(getRealm());

        collection = new WorkspaceMembersCollection(new ArrayList<GroupUserDB>(),
                groupDB != null ? groupDB.getGroupUserCount() : 0);
        // removeListener is a field set at construction, so it already exists when it is handed to
        // the builder here.
        adapter = new WorkspaceMembersRendererAdapter(new WorkspaceMembersRendererBuilder(removeListener), collection, groupDB);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Every scroll event re-checks both visible ends; repeat calls cost little because
        // fetchPage returns early for pages already requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                loadVisiblePages();
            }
        });

        subscribeData();
        // With a total of 0 the list shows no rows and loadVisiblePages finds no positions, so
        // page 0 is requested directly to start the first load.
        fetchPage(0);
        return recyclerView;
    }

    /**
     * The stored rows fill the list; the group's member total sets its length.
     */
    private void subscribeData() {
        // Emits again on every change to the group's rows; loadedCount kept here is what refresh
        // uses to decide how many pages to fetch again.
        GroupUserDBGetter.with().gidEqualTo(groupId).sortByIndex().getAsync(getRealm())
                .compose(getProvider().<RealmResults<GroupUserDB>>bindToLifecycle())
                .subscribe(new BaseObserver<RealmResults<GroupUserDB>>() {
                    @Override
                    public void onNext(RealmResults<GroupUserDB> groupUserDBs) {
                        loadedCount = groupUserDBs.size();
                        collection.updateData(groupUserDBs);
                        adapter.notifyDataSetChanged();
                        // New rows can move the visible window onto a page not yet asked for.
                        loadVisiblePages();
                    }
                });

        // Only valid GroupDB objects pass the filter, so an unfinished or empty async lookup never
        // sets the total.
        getRealm().where(GroupDB.class).equalTo("_id", groupId).findFirstAsync().<GroupDB>asObservable()
                .filter(RealmUtil.<GroupDB>filterValidRealmObject())
                .compose(getProvider().<GroupDB>bindToLifecycle())
                .subscribe(new BaseObserver<GroupDB>() {
                    @Override
                    public void onNext(GroupDB groupDB) {
                        // A larger total lengthens the list, and the new positions show as
                        // placeholders until their page is stored.
                        collection.updateTotal(groupDB.getGroupUserCount());
                        adapter.notifyDataSetChanged();
                        loadVisiblePages();
                    }
                });
    }

    private void loadVisiblePages() {
        if (layoutManager == null) {
            return;
        }
        // Both ends are checked because one screen can straddle two pages; an empty list gives -1
        // for both, and neither is fetched.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first >= 0) {
            fetchPage(first);
        }
        if (last >= 0) {
            fetchPage(last);
        }
    }

    /**
     * Requests the page holding position, once; a failed page may be requested again.
     */
    private void fetchPage(int position) {
        // Rounds the position down to its page start: with a page size of 20, position 45 gives 20
        // * (45 / 20) = 40, and positions 40 to 59 all map to 40.
        final int pivot = GetNetworkGroupUsersRequest.PAGE_SIZE * (position / GetNetworkGroupUsersRequest.PAGE_SIZE);
        // Set.add returns false when the start is already present, so a page in flight or already
        // loaded is not requested twice.
        if (!requestedPages.add(pivot)) {
            return;
        }
        RoboSpice.with(Eko.get().getSpiceManager())
                .execute(GetNetworkGroupUsersRequest.create(groupId, pivot))
                .compose(getProvider().<String>bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Dropping the failed start lets the next scroll or data change request it
                        // again; a page that succeeds stays marked.
                        requestedPages.remove(pivot);
                    }
                });
    }

    /**
     * Fetches every page loaded so far again, e.g. after members were added or removed and the
     * server's order shifted.
     */
    private void refresh() {
        // Cleared first, or fetchPage would skip every page already requested.
        requestedPages.clear();
        // With a page size of 20 and 45 stored rows, skip takes 0, 20 and 40; the <= also requests
        // the page starting at the row count when it is a multiple of 20, and page 0 when no rows
        // are stored.
        for (int skip = 0; skip <= loadedCount; skip += GetNetworkGroupUsersRequest.PAGE_SIZE) {
            fetchPage(skip);
        }
    }

    /**
     * Asks for confirmation, then removes the member.
     */
    private final WorkspaceMembersListener removeListener = new WorkspaceMembersListener() {
        @Override
        public void onRemove(String userId, CharSequence name) {
            confirmRemove(userId, name);
        }
    };

    private void confirmRemove(final String userId, CharSequence name) {
        ConfirmDialogFragmentV4 dialog = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run() {
                // The member is removed only when doConfirm is true; otherwise the dialog closes
                // and nothing changes.
                if (doConfirm) {
                    removeMember(userId);
                }
            }
        }, getString(R.string.general_remove), String.valueOf(name), getString(R.string.general_remove));
        dialog.show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    private void removeMember(String userId) {
        // On completion every loaded page is fetched again, since removing a member can shift the
        // positions of the rows after it.
        com.syvavia.recents.model.Group.removeUser(groupId, userId)
                .compose(getProvider().<UserDB>bindToLifecycle())
                .subscribe(new BaseObserver<UserDB>() {
                    @Override
                    public void onCompleted() {
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "remove member failed");
                        // Once the fragment is stopped the error is only logged, and no dialog is
                        // shown.
                        if (!isStopped()) {
                            Dialogs.show(getFragmentManager(), ErrorDialogFragmentV4.create(
                                    getString(R.string.general_remove_user_error), e.getMessage()),
                                    ErrorDialogFragmentV4.FRAG_TAG);
                        }
                    }
                });
    }

    /**
     * WorkspaceActivity starts the add-members screen through this fragment; a member added there
     * reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; leaving the add screen any other way keeps the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return r.getString(R.string.general_members);
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Before the view exists this reports false, so the header does not hand scrolling to a
        // page with no list.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (recyclerView != null) {
            // Only the distance is passed on; the RecyclerView uses its own smooth-scroll timing,
            // not the given duration.
            recyclerView.smoothScrollBy(0, y);
        }
    }
}
