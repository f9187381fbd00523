/*
 * Shows the thread list of one group inside a workspace screen and handles taps, context-menu
 * actions and renaming for its threads. The group id comes from the fragment arguments. Once the
 * group record loads asynchronously, presentView builds a ThreadCollection and adapter, hands them
 * to the list view and registers on the collection's query-state bus so the list footer follows
 * loading. The fragment acts as its own delegate for list clicks, bottom scrolling and the rename
 * dialog. The collection, adapter, groupDB and threadDB fields are shared between the lifecycle
 * callbacks and these handlers, and collection and adapter are released both in presentView and in
 * onDestroy.
 */
package com.syvavia.Group.Threads;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;

import com.syvavia.Models.SyncState;
import com.syvavia.Collections.ThreadCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.EventBus.SyncEventBus;
import com.syvavia.Group.RenovatedWorkSpace.WSBaseFragment;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.Thread.ChangeThreadNameDialogFragmentV4;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.ConfirmDialogFragmentV4;
import com.syvavia.eko.Fragments.ErrorDialogFragmentV4;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.integration.IntegrationPoint;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.realm.MessageDBGetter;
import com.google.common.base.Optional;

import io.realm.Realm;

import rx.Observable;

public class WorkspaceThreadListFragment extends WSBaseFragment implements WorkspaceListView.ThreadListFragmentDelegate, ChangeThreadNameDialogFragmentV4.ChangeThreadNameClickedListener, WorkspaceListView.GroupActivityDelegate {

    public static final String TAG = "tag.WorkspaceThreadListFragment";

    /**
     * Set by the view binder and set to null on unbind, which is why canScrollVertically and
     * onFlingOver check it for null.
     */
    @Bind(R.id.listView) WorkspaceListView listView;

    /**
     * Created together with adapter in presentView; the two are replaced and cleaned up as a pair.
     */
    private ThreadCollection collection;
    private WorkspaceThreadListviewAdapter adapter;
    private String groupId;
    /**
     * Set by the async load in queryData and reloaded synchronously by setHeaderGroup on each
     * resume; stays null while the group is not stored locally.
     */
    private GroupDB groupDB;
    /**
     * Thread picked for renaming in editThread, read back by changeName when the rename dialog
     * returns a name.
     */
    private ThreadDB threadDB;
    /**
     * False between onPause and onResume; the delete error callback checks it so no error dialog
     * is shown while paused.
     */
    private boolean isActive = true;

    public static WorkspaceThreadListFragment newInstance(@NonNull String groupId) {
        Bundle bundle = new Bundle();
        // The key must match the one queryData reads back.
        bundle.putString("com.syvavia.eko.GROUP_ID", groupId);

        WorkspaceThreadListFragment fragment = new WorkspaceThreadListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Starts the group load each time the view is created, so a recreated view gets a fresh
        // collection and adapter through presentView.
        queryData();
        return view;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_workspace_threadlist;
    }

    private void queryData() {
        groupId = getArguments().getString("com.syvavia.eko.GROUP_ID");
        // Looks up the group by its _id asynchronously on the fragment's Realm.
        Observable<GroupDB> groupDBObservable = getRealm().where(GroupDB.class).equalTo("_id", groupId).<GroupDB>findFirstAsync().asObservable();
        // The async result can be emitted before it is a valid object, so invalid emissions are
        // filtered out and first() takes only the first valid one; the lifecycle binding ends the
        // subscription with the fragment.
        groupDBObservable.compose(getProvider().<GroupDB>bindToLifecycle())
                .filter(RealmUtil.<GroupDB>filterValidRealmObject())
                .first()
                .subscribe(new BaseObserver<GroupDB>() {
                    @Override
                    public void onNext(GroupDB teamDB) {
                        // Assigned before presentView because presentView reads the group name for
                        // the adapter.
                        WorkspaceThreadListFragment.this.groupDB = teamDB;
                        presentView();
                    }
                });
    }

    private void presentView(){
        // Releases any previous adapter and collection first, so a second call does not leave an
        // old collection with this fragment still registered on its bus.
        if (adapter != null) {
            adapter.cleanUp();
        }
        if (collection != null) {
            collection.queryStateEventBus.unregister(this);
            collection.cleanUp();
        }
        // The fragment answers both delegate interfaces of the list view.
        listView.setDelegate(this);
        listView.setThreadListDelegate(this);
        listView.setTeamId(groupId);
        collection = new ThreadCollection(getRealm());
        adapter = new WorkspaceThreadListviewAdapter(getContext(), collection, groupDB.getName());
        adapter.setRealm(getRealm());
        listView.setWorkSpaceListViewAdapter(adapter);
        // Long-pressing a row then reaches onCreateContextMenu.
        registerForContextMenu(listView);

        // Registered before the initial load starts so that query states posted during that load
        // can reach onEventMainThread.
        collection.queryStateEventBus.register(this);
        collection.setupAndLoadInitialDataWithGroup(groupId);
    }

    private void refreshData() {
        // Adapter counts above 1 give the no-more-old-items footer; 0, 1 or no adapter give the
        // no-items footer, so a count of 1 shows NoItems.
        if (adapter != null && adapter.getCount() > 1) {
            listView.setFooter(QueryState.NoMoreOldItems);
        } else {
            listView.setFooter(QueryState.NoItems);
        }
    }

    public int getAdapterCount() {
        // Returns the adapter's count, or the fixed value 99 while presentView has not created an
        // adapter yet.
        return Optional.fromNullable(adapter).isPresent() ? adapter.getCount() : 99;
    }

    public int getUnreadMsgCount() {
        // 0 until the group record has been loaded.
        return groupDB != null ? BadgesSingleton.getInstance().getSyncedUnreadCount(groupDB.get_id()) : 0;
    }

    /**
     * Receives QueryState events from the collection's queryStateEventBus, where presentView
     * registers this fragment, and shows each one as the list footer.
     */
    public void onEventMainThread(QueryState queryState ) {
        listView.setFooter(queryState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws rows that may have changed while the fragment was paused.
            adapter.notifyDataSetChanged();
        }
        // setHeaderGroup reloads groupDB synchronously from groupId; the update query uses groupId,
        // so it runs even while the group is not yet stored locally.
        setHeaderGroup();
        // Sets the footer from the current adapter count; later QueryState events can replace it.
        refreshData();
        Group.queryForUpdate(groupId);
        isActive = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the release at the start of presentView: unregisters from the collection's bus
        // and cleans up both objects.
        if (adapter != null) {
            adapter.cleanUp();
        }
        if (collection != null) {
            collection.queryStateEventBus.unregister(this);
            collection.cleanUp();
        }
    }

    @Override
    public void didScrollListToBottom() {
        // Uses the collection created in presentView, so it depends on the group having loaded.
        collection.loadMoreOldThreads();
    }

    @Override
    public void didClickAvatar(String userId) {
        // A null user id is ignored.
        if (userId != null) {
            NewUserProfileActivity.startInstance(getContext(), userId);
        }
    }

    @Override
    public void didClickImage(String messageId) {
        // Null or empty ids are ignored; the message is looked up to find its thread id, and that
        // thread opens at this message.
        if (!TextUtils.isEmpty(messageId)) {
            MessageDB messageDB = MessageDBGetter.with()._idEqualTo(messageId).get();

            final OpenThreadIntent openThreadIntent = new OpenThreadIntent(getContext())
                    .withId(messageDB.getTid())
                    .withMessageId(messageId);

            startActivity(openThreadIntent);
        }
    }

    @Override
    public void didClickThread(String threadId) {
        OpenThreadIntent openThreadIntent = new OpenThreadIntent(getContext()).withId(threadId);
        startActivity(openThreadIntent);
    }

    @Override
    public void didLoadCoverPhoto(@ColorInt int color) {
        //Do nothing, no need to handle this
    }

    @Override
    public void didClickTeamMembers() {
        // Do Nothing
    }

    @Override
    public void didClickTeamMedia() {
        // Do Nothing
    }

    private ThreadDB getThreadAt(ContextMenu.ContextMenuInfo menuInfo) {
        // Returns the ThreadDB under the long-pressed row, or null when the menu info is not
        // adapter-view info or the row's item is not a ThreadDB.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Object o = listView.getItemAtPosition(contextMenuInfo.position);
            if (o instanceof ThreadDB) {
                return (ThreadDB) o;
            }
        }
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ThreadDB obj = getThreadAt(menuInfo);
        com.syvavia.Models.Thread thread = new com.syvavia.Models.Thread(getRealm(), obj);

        // General discussion threads get no entries; other threads get Archive, Edit only when
        // isMine is true, and then the integration entries.
        if (!thread.isGeneralDiscussionThread()) {
            // The string resource id serves as group id, item id and title, and
            // onContextItemSelected matches on it; the order values put Archive before Edit.
            menu.add(R.string.general_archive_topic, R.string.general_archive_topic, 0, R.string.general_archive_topic);
            if (thread.isMine()) {
                menu.add(R.string.general_edit, R.string.general_edit, 1, R.string.general_edit);
            }
            IntegrationApi.get().registerMenuIntegrationPoint(IntegrationPoint.ACTION_TOPIC, menu, v);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;

        // Each branch resolves the thread again from the item's menu info instead of keeping it
        // from menu creation.
        if (itemId == R.string.general_archive_topic) {
            archiveThread(getThreadAt(item.getMenuInfo()));
        } else if (itemId == R.string.general_delete_topic) {
            deleteThread(getThreadAt(item.getMenuInfo()));
        } else if (itemId == R.string.general_edit) {
            editThread(getThreadAt(item.getMenuInfo()));
        } else {
            // Any other item id goes to the superclass, whose result is returned.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }


    private void archiveThread(ThreadDB t) {
        // Marks the thread archived through the collection by its id, with no confirmation step,
        // unlike deletion.
        collection.setArchiveState(t.get_id(), true);
    }

    private void deleteThread(final ThreadDB t) {
        ConfirmDialogFragmentV4 diag = ConfirmDialogFragmentV4.newInstance(new ConfirmDialogFragmentV4.ConfirmDialogCallback() {
            @Override
            public void run(boolean doConfirm) {
                // Deletion runs only when the user confirms; the error callback then shows the
                // server's message only while isActive is true.
                if (doConfirm) {
                    collection.deleteThread(t.get_id(), new JSONStream.StandardRpcCallback() {
                        @Override
                        public void error(String errMsg) {
                            if (isActive) {
                                FragmentManager fm = getFragmentManager();
                                DialogFragment f = ErrorDialogFragmentV4.newInstance(errMsg);
                                Dialogs.show(fm, f, "com.syvavia.eko.ERROR_DIALOG");
                            }
                        }
                    });
                }
            }
        }, getString(R.string.general_deleting_a_topic), "", getString(R.string.general_delete));
        diag.show(getFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    private void editThread(ThreadDB threadDB) {
        // Kept in the field because the new name arrives later through changeName.
        this.threadDB = threadDB;
        ChangeThreadNameDialogFragmentV4 dialogFragment = new ChangeThreadNameDialogFragmentV4();
        dialogFragment.setDelegate(this);
        Bundle bundle = new Bundle();
        // With no thread, the dialog gets no preset name.
        if(threadDB != null) {
            bundle.putString("com.syvavia.eko.threadName", threadDB.getName());
        }
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "editName");
    }

    private void setHeaderGroup() {
        // Synchronous lookup that overwrites the groupDB set by queryData; when the group is not
        // stored it returns early and leaves the header as it was.
        groupDB = getRealm().where(GroupDB.class).equalTo("_id", groupId).findFirst();
        if (groupDB == null) {
            return;
        }
        listView.setTeamMediaCount(groupDB.getMediaCount());
        listView.setTeamMemberCount(groupDB.getUserCount());

        // Public groups hide the member count row.
        if(groupDB.getGroupType() == GroupType.Public){
            listView.setTeamMemberVisibility(View.GONE);
        }
    }

    @Override
    public void changeName(final String name) {
        if (threadDB != null) {
            // The name change, unarchiving and the SyncNeeded mark commit together in one
            // transaction, so the edit is saved locally first and sent by a later sync.
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    threadDB.setName(name);
                    threadDB.setArchived(false);
                    threadDB.setSyncState(SyncState.SyncNeeded);
                }
            });
            // Runs after the transaction has committed, so a sync it triggers sees the new name;
            // with no stored thread, nothing happens.
            SyncEventBus.notifySyncNeeded(ThreadDB.class);
        }
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return r.getString(R.string.workspace_topic);
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // False while no list view is bound.
        return listView != null && listView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (listView != null) {
            // Scrolls the fling distance over the given duration, narrowed from long to int
            // milliseconds.
            listView.smoothScrollBy(y, (int)duration);
        }
    }
}
