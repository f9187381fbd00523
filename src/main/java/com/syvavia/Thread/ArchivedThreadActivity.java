/*
 * Shows the archived threads of one group in a list, with an empty-state text when there are none.
 * onCreate reads the group id from the launch intent and builds an ArchivedThreadCollection over
 * the activity's Realm. It wraps that collection in an ArchivedThreadAdapter, hands both to the
 * bound list view, and registers this activity on the collection's two event buses before it
 * starts the first load. Those events switch between list and empty text and set the list footer.
 * Long-pressing a row can unarchive it, and onDestroy releases the adapter, the subscriptions and
 * the collection.
 */
package com.syvavia.Thread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Collections.ArchivedThreadCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.Threads.WorkspaceListView;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.ThreadDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenArchivedThreadIntent;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.realm.MessageDBGetter;

public class ArchivedThreadActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.listView) ArchivedThreadListView mListView;
    @Bind(R.id.no_archived_topics_textview) TextView mEmptyTextView;

    private ArchivedThreadAdapter mAdapter;
    private ArchivedThreadCollection mThreadCollection;

    /**
     * Callbacks from the list view: reaching the bottom asks the collection for older threads, and
     * taps on avatars, images and threads each open another screen.
     */
    private final WorkspaceListView.ThreadListFragmentDelegate mDelegate = new WorkspaceListView.ThreadListFragmentDelegate() {
        @Override
        public void didScrollListToBottom() {
            mThreadCollection.loadMoreOldThreads();
        }

        @Override
        public void didClickAvatar(String userId) {
            NewUserProfileActivity.startInstance(ArchivedThreadActivity.this, userId);
        }

        @Override
        public void didClickImage(String _id) {
            // An empty or null id opens nothing; otherwise the message is read from the Realm to
            // get its thread id, and the search result screen is opened with both the thread id
            // and the message id.
            if (!TextUtils.isEmpty(_id)) {
                MessageDB msgDB = MessageDBGetter.with()._idEqualTo(_id).get();
                Intent searchIntents = new Intent(ArchivedThreadActivity.this, SearchThreadResultActivity.class);
                searchIntents.putExtra("com.syvavia.eko.THREAD_ID", msgDB.getTid());
                searchIntents.putExtra("com.syvavia.eko.MESSAGE_ID", _id);

                startActivity(searchIntents);
            }
        }

        @Override
        public void didClickThread(String threadID) {
            Intent intent = new OpenThreadIntent(ArchivedThreadActivity.this).withId(threadID);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archived_thread);

        // Binding must come before any use of mToolbar, mListView or mEmptyTextView below, because
        // they are null until then.
        ButterKnife.bind(this);

        String _id = OpenArchivedThreadIntent.getGroupId(getIntent());

        // The collection and the adapter share the activity's Realm, and the adapter is built over
        // this same collection.
        mThreadCollection = new ArchivedThreadCollection(getRealm());
        mAdapter = new ArchivedThreadAdapter(this, getRealm(), mThreadCollection);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only turned on when a bar
        // exists; its press is handled in onOptionsItemSelected.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        mListView.setThreadListDelegate(mDelegate);
        mListView.setAdapter(mAdapter);
        // This registration is what makes a long press on a row call onCreateContextMenu below.
        registerForContextMenu(mListView);
        mThreadCollection.queryStateEventBus.register(this);
        mThreadCollection.itemsUpdated.register(this);
        // Loading starts last, after the list, the adapter and both event subscriptions are in
        // place.
        mThreadCollection.setupAndLoadInitialDataWithGroup(_id);
    }

    /**
     * Shows the list when the adapter has at least one thread, and the empty text otherwise, which
     * includes the case where the adapter does not exist yet.
     */
    private void refreshData() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mEmptyTextView.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Boolean itemsUpdated) {
        refreshData();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(QueryState state) {
        // The footer shows the received state only while there are rows. NoItems, or any other
        // state with 0 rows, shows the empty text and a NoItems footer.
        if (state != QueryState.NoItems && mAdapter.getCount() != 0) {
            mEmptyTextView.setVisibility(View.GONE);
            mListView.setFooter(state);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mListView.setFooter(QueryState.NoItems);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        if (android.R.id.home == itemId) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Returns the ThreadDB under the long-pressed row. It returns null when the menu info is not
     * adapter info or the item at that position is not a ThreadDB.
     */
    private ThreadDB getThreadAt(ContextMenu.ContextMenuInfo menuInfo) {
        ThreadDB threadDB = null;
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Object item = mListView.getItemAtPosition(info.position);
            if (item instanceof ThreadDB) {
                threadDB = (ThreadDB) item;
            }
        }
        return threadDB;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        ThreadDB threadDB = getThreadAt(menuInfo);
        com.syvavia.Models.Thread thread = new com.syvavia.Models.Thread(getRealm(), threadDB);

        if (!thread.isGeneralDiscussionThread()) {
            // The string resource id serves as both group id and item id, and
            // onContextItemSelected compares against that same value. The general discussion
            // thread gets no entry.
            menu.add(R.string.general_unarchive_topic, R.string.general_unarchive_topic, Menu.NONE, R.string.general_unarchive_topic);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handled items return true; any other id goes to the superclass. Each branch looks the
        // thread up again from the item's own menu info.
        boolean result = true;
        final int itemId = item.getItemId();

        if (R.string.general_unarchive_topic == itemId) {
            unarchiveThread(getThreadAt(item.getMenuInfo()));
        } else if (R.string.general_delete_topic == itemId) {
            deleteThread(getThreadAt(item.getMenuInfo()));
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    private void unarchiveThread(final ThreadDB threadDB) {
        // Asks the collection to set the thread's archive flag to false, passing the thread's id.
        mThreadCollection.setArchiveState(threadDB.get_id(), false);
    }

    private void deleteThread(final ThreadDB threadDB) {
        // Deleting waits for the user's answer in a confirmation dialog. The thread is deleted
        // only when the callback gets confirm true, and a cancel does nothing.
        ConfirmDialogFragment confirmDeleteDialog = ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
            @Override
            public void run(boolean confirm) {
                if (confirm) {
                    mThreadCollection.deleteThread(threadDB.get_id());
                }
            }
        }, getString(R.string.general_deleting_a_topic), getString(R.string.general_delete));
        confirmDeleteDialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Adapter cleanup and both unsubscribes run before the collection's own cleanUp.
        mAdapter.cleanUp();
        mThreadCollection.queryStateEventBus.unregister(this);
        mThreadCollection.itemsUpdated.unregister(this);
        mThreadCollection.cleanUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks list versus empty text each time the screen comes back to the front.
        refreshData();
    }

}
