/*
 * Keeps a paged list of one group's threads, newest activity first, read live from the local Realm
 * store and filled page by page from the server. setupAndLoadInitialDataWithGroup has to run
 * first: it stores the group id, builds the live `threads` query, attaches a change listener and
 * requests the first 100 rows. loadMoreOldThreads then requests the next page at skip =
 * recordsToDisplay and widens the display window that threadCount applies. Every reply is written
 * by handleServerData in an async transaction. Changes reach readers as `true` posts on
 * itemsUpdated, and setLoadingThreads turns the loading, end-of-list and empty flags into
 * QueryState posts on queryStateEventBus.
 */
package com.syvavia.Collections;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadCollection {
    /**
     * Sent as the server limit, used as the step for the display window, and the size below which
     * a reply ends paging.
     */
    private static final int recordsPerPage = 100;
    Realm realm;
    /**
     * Rows exposed through threadCount; the constructor sets it to one page and only
     * loadMoreOldThreads raises it, a page at a time.
     */
    private int recordsToDisplay = 0;
    private RealmChangeListener realmChangeListener;

    public ThreadCollection(Realm realm) {
        this.realm = realm;
        itemsUpdated = new EventBus();
        queryStateEventBus = new EventBus();

        recordsToDisplay = recordsPerPage;
    }

    /**
     * Live sorted results; null until setupAndLoadInitialDataWithGroup runs, so threadForIndex and
     * loadMoreOldThreads depend on that call, while threadCount returns 0 before it.
     */
    RealmResults threads;

    /**
     * Set when a reply holds fewer than 100 rows; loadMoreOldThreads returns early while it is
     * true.
     */
    private AtomicBoolean noMoreOldThreads = new AtomicBoolean(false);
    private AtomicBoolean noItems = new AtomicBoolean(false);
    /**
     * True from sending an RPC until its reply is handled, which also makes loadMoreOldThreads
     * return early.
     */
    private AtomicBoolean loadingThreads = new AtomicBoolean(false);
    /**
     * Volatile because cleanUp writes it while the async transaction body and the change listener
     * read it.
     */
    private volatile boolean cleanedUp = false;

    public EventBus itemsUpdated;
    public EventBus queryStateEventBus;

    private String groupId;

    /**
     * Used both in the local query and in the server options, so the two filters agree; returning
     * false limits this list to unarchived threads, and being protected lets a subclass change
     * both at once.
     */
    protected boolean isArchived() {
        return false;
    }

    /**
     * The flag is set before the listener is removed, so a listener call or an async write already
     * under way no longer posts to itemsUpdated.
     */
    public void cleanUp() {
        cleanedUp = true;
        RealmLogger.removeRealmChangeListener(threads, realmChangeListener);
    }

    public void handleServerData(final JSONArray data) {
        // A short or empty page is the last one, so the group is marked as fully loaded. This is
        // requested without waiting for the async write below to finish. An empty page writes nothing.
        if (data.length() < recordsPerPage) {
            GroupDBGetter.with()._idEqualTo(groupId)
                    .edit()
                    .setIsAllThreadLoaded(true).execute().subscribe(BaseObserver.logOnError());
        }
        if (data.length() == 0) {
            return;
        }

        // The write runs asynchronously as one transaction over every element; optJSONObject gives
        // null for an element that is not a JSON object.
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                for (int i = 0; i < data.length(); i++) {
                    com.syvavia.Models.Thread.createOrUpdate(realm, data.optJSONObject(i));
                }

                // itemsUpdated is posted from inside the transaction body, after all elements are
                // written, unless cleanUp has run.
                if (!cleanedUp) {
                    itemsUpdated.post(true);
                }
            }
        });
    }

    private boolean isUnlockGroup = false;

    /**
     * Stores the group id that later server requests use, builds the live query the list reads
     * from, then requests the first page.
     */
    public void setupAndLoadInitialDataWithGroup(final String groupId) {
        this.groupId = groupId;

        // Watch for data changes in the data store, update against those changes
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if (!cleanedUp) {
                    itemsUpdated.post(true);
                }
            }
        };

        // The gid and archived filters and the lastActivity sort match the server options built
        // below, so fetched pages line up with the local order; the type and isDeleted filters
        // apply only locally.
        threads = realm.where(ThreadDB.class)
                .equalTo("gid", this.groupId)
                .equalTo("archived", this.isArchived())
                .notEqualTo("type", "discussion")
                .notEqualTo("isDeleted", true)
                .findAllSorted("lastActivity", Sort.DESCENDING);
        RealmLogger.addRealmChangeListener(threads, realmChangeListener);

        // Rows already stored are announced at once, before the server reply arrives.
        if (threads.size() > 0) {
            itemsUpdated.post(true);
        }


        // Server side filtering
        JSONObject query = new JSONObject(new HashMap<String, Object>() {{
            put("gid", groupId);
        }});
        JSONObject options = new JSONObject(new HashMap<String, Object>() {{
            put("limit", recordsPerPage);
            put("skip", 0);
            put("archived", isArchived());
            put("sort", new JSONObject(new HashMap<String, Object>() {{
                put("lastActivity", -1);
            }}));
        }});

        // Set before the RPC, so a loadMoreOldThreads call made while this request is pending
        // returns early.
        setLoadingThreads(true);


         String method =  isUnlockGroup ? "thread.queryUnlock" : "thread.query";
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(method,
                new Object[]{query, options},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        if (result instanceof JSONArray) {
                            JSONArray resultArray = (JSONArray) result;

                            // An empty reply while the window is still the first page
                            // (100) is reported as NoItems.
                            noItems.set(resultArray.length() == 0 && recordsToDisplay == recordsPerPage);

                            // A 40-row reply sets this and leaves noItems false, so
                            // setLoadingThreads posts NoMoreOldItems; a 100-row reply clears it
                            // and NotQuerying is posted.
                            noMoreOldThreads.set(resultArray.length() < recordsPerPage);

                            // Both flags are set before handleServerData and
                            // setLoadingThreads(false), so the state posted reflects this reply.
                            handleServerData(resultArray);
                            setLoadingThreads(false);
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingThreads(false);
                    }
                });
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Asks for the page after the current window: with a window of 100 the request uses skip 100
     * while the window widens to 200.
     */
    public void loadMoreOldThreads() {
        if ((noMoreOldThreads.get() || loadingThreads.get())) {
            return;
        }

        setLoadingThreads(true);

        // Server side filtering
        JSONObject query = new JSONObject(new HashMap<String, Object>() {{
            put("gid", groupId);
        }});
        JSONObject options = new JSONObject(new HashMap<String, Object>() {{
            put("limit", recordsPerPage);
            put("skip", recordsToDisplay);
            put("archived", isArchived());
            put("sort", new JSONObject(new HashMap<String, Object>() {{
                put("lastActivity", -1);
            }}));
        }});

        // The window grows only if that would show more rows. With 250 local rows and a window of
        // 100: 100 != min(250, 200), so the window becomes 200, and since 250 > 100 an update is
        // posted.
        if (this.threadCount() != Math.min(threads.size(), recordsToDisplay + recordsPerPage)) {
            // Not reached with exactly 100 local rows and a window of 100: both sides are 100, so
            // the window stays at 100 while skip 100 is still requested.
            recordsToDisplay += recordsPerPage;
            if (threads.size() > recordsToDisplay - recordsPerPage) {
                itemsUpdated.post(true);
            }
        }

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("thread.query",
                new Object[]{query, options},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        if (result instanceof JSONArray) {
                            JSONArray resultArray = (JSONArray) result;

                            // The window has already been widened by now, so an empty reply after
                            // it grew is reported as NoMoreOldItems, not NoItems.
                            noItems.set(resultArray.length() == 0 && recordsToDisplay == recordsPerPage);

                            noMoreOldThreads.set(resultArray.length() < recordsPerPage);

                            handleServerData(resultArray);
                            setLoadingThreads(false);
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingThreads(false);
                    }
                });
    }

    /**
     * Changes the archive state on the server and copies it to the stored thread only after
     * success; as the local query filters on archived, the thread then drops out of this list.
     */
    public void setArchiveState(final String threadId, final boolean archived) {
        setLoadingThreads(true);

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("thread.setArchiveState",
                new Object[]{threadId, archived},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        setLoadingThreads(false);

                        ThreadDBGetter.with()._idEqualTo(threadId).edit().setArchived(archived)
                                .execute().subscribe(BaseObserver.logOnError());
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingThreads(false);
                    }
                });
    }


    /**
     * The index runs over the full sorted results; callers stay below threadCount() to respect the
     * window.
     */
    public ThreadDB threadForIndex(int index) {
        return (ThreadDB) threads.get(index);
    }

    /**
     * The smaller of stored rows and window: 250 stored rows with a window of 100 give 100, and 30
     * rows give 30.
     */
    public int threadCount() {
        if (threads == null) {
            return 0;
        } else {
            return Math.min(threads.size(), recordsToDisplay);
        }
    }

    /**
     * true posts Querying; false posts NoItems when noMoreOldThreads and noItems are both set,
     * NoMoreOldItems when only the first is, otherwise NotQuerying. Calls from setArchiveState and
     * deleteThread reuse the flags left by the last page query.
     */
    private void setLoadingThreads(boolean loadingThreads) {
        this.loadingThreads.set(loadingThreads);

        if (loadingThreads) {
            queryStateEventBus.post(QueryState.Querying);
        } else {
            if (noMoreOldThreads.get()) {
                if (noItems.get()) {
                    queryStateEventBus.post(QueryState.NoItems);
                } else {
                    queryStateEventBus.post(QueryState.NoMoreOldItems);
                }
            } else {
                queryStateEventBus.post(QueryState.NotQuerying);
            }
        }
    }

    public void deleteThread(final String threadId) {
        deleteThread(threadId, null);
    }

    /**
     * Deletes on the server, then marks the stored thread isDeleted, which the local query
     * excludes; the optional callback runs after that and is skipped when null.
     */
    public void deleteThread(final String threadId, final JSONStream.StandardRpcCallback callback) {
        setLoadingThreads(true);
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("thread.delete",
                new Object[]{threadId},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        setLoadingThreads(false);
                        ThreadDBGetter.with()._idEqualTo(threadId).edit().setIsDeleted(true)
                                .execute().subscribe(BaseObserver.logOnError());
                        if (callback != null) {
                            callback.result(result);
                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingThreads(false);
                        if (callback != null) {
                            callback.error(errorMessage);
                        }
                    }
                });
    }
}
