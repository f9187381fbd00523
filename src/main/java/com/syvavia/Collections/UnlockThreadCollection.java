/*
 * Lists one group's unlock share, question and poll threads from the local Realm store, sorted
 * descending by a chosen field, and fetches them 15 at a time through thread.queryUnlock over
 * RxJsonStream. setupAndLoadInitialDataWithGroup stores the group id, sort and lifecycle
 * transformer, subscribes to the async local query through subscribeData and requests the first
 * page. Each emission of that query replaces `threads`, posts `true` on itemsUpdated and shows or
 * hides the optional empty-state view. loadMoreThreads requests the next page at skip = window.
 * Every reply passes through getUnlockThreads into handleServerData, while setLoadingThreads turns
 * the flags into QueryState posts.
 */
package com.syvavia.Collections;

import android.view.View;

import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.ThreadType;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;
import com.trello.rxlifecycle.LifecycleTransformer;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class UnlockThreadCollection {
    private static final int recordsPerPage = 15;
    private static final String TAG = UnlockThreadCollection.class.getSimpleName();
    private static final String THREAD_QUERY_UNLOCK = "thread.queryUnlock";
    Realm realm;
    /**
     * Rows exposed through threadCount; the constructor sets it to one page and only
     * loadMoreThreads raises it.
     */
    private int recordsToDisplay = 0;

    /**
     * Composed into both Rx chains, so it has to be set, as setupAndLoadInitialDataWithGroup does,
     * before subscribeData or getUnlockThreads run.
     */
    private LifecycleTransformer lifecycleTransformer;
    public UnlockThreadCollection(Realm realm) {
        this.realm = realm;
        itemsUpdated = new EventBus();
        queryStateEventBus = new EventBus();
        recordsToDisplay = recordsPerPage;
    }

    /**
     * Null until the async query first emits; threadCount returns 0 before that, but
     * threadForIndex needs it set.
     */
    RealmResults threads;

    private AtomicBoolean noMoreOldThreads = new AtomicBoolean(false);
    private AtomicBoolean noItems = new AtomicBoolean(false);
    private AtomicBoolean loadingThreads = new AtomicBoolean(false);
    String sortOption = "score";

    public EventBus itemsUpdated;
    public EventBus queryStateEventBus;

    private String groupId;
    private View emptyStateView;
    /**
     * Holds the local-query subscription; subscribeData clears it first, so a repeated setup
     * leaves only the newest query subscribed.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    protected boolean isArchived() {
        return false;
    }

    /**
     * Posts itemsUpdated from inside the transaction, after every element has been written.
     */
    private void handleServerData(final JSONArray data) {
        if (data.length() == 0) {
            return;
        }
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                for (int i = 0; i < data.length(); i++) {
                    com.syvavia.Models.Thread.createOrUpdate(realm, data.optJSONObject(i));
                }
                itemsUpdated.post(true);
            }
        });
    }

    /**
     * Optional; while it is null, emissions only replace threads and post itemsUpdated.
     */
    public void setEmptyStateView(View emptyStateView) {
        this.emptyStateView = emptyStateView;
    }

    public void setupAndLoadInitialDataWithGroup(final String groupId, final String sortOption, LifecycleTransformer lifecycleTransformer) {
        this.groupId = groupId;
        this.sortOption = sortOption;
        this.lifecycleTransformer = lifecycleTransformer;
        subscribeData();

        JSONObject query = new JSONObject(new HashMap<String, Object>() {{
            put("gid", groupId);
        }});
        JSONObject options = new JSONObject(new HashMap<String, Object>() {{
            put("limit", recordsPerPage);
            put("skip", 0);
            put("sort", sortOption);
        }});

        getUnlockThreads(new Object[]{query, options});
    }

    private void getUnlockThreads(Object[] parameters) {
        setLoadingThreads(true);
        // The raw reply is mapped to a JSONArray and bound to the lifecycle, and first() takes
        // only the first emission, so each call handles a single reply.
        RxJsonStream.get()
                .rpc(THREAD_QUERY_UNLOCK, parameters)
                .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                .compose(lifecycleTransformer)
                .first()
                .asObservable()
                .subscribe(new BaseObserver<JSONArray>() {
                    @Override
                    public void onNext(JSONArray jsonArray) {
                        super.onNext(jsonArray);
                        // An empty reply while the window is still the first page (15) counts as
                        // NoItems. A reply shorter than 15 ends paging.
                        noItems.set(jsonArray.length() == 0 && recordsToDisplay == recordsPerPage);
                        // A 9-row reply sets this and, being non-empty, leaves noItems false, so
                        // NoMoreOldItems is posted.
                        noMoreOldThreads.set(jsonArray.length() < recordsPerPage);
                        handleServerData(jsonArray);
                        setLoadingThreads(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the loading flag on error lets loadMoreThreads try again.
                        super.onError(e);
                        setLoadingThreads(false);
                    }
                });
    }

    private void subscribeData() {
        subscription.clear();
        // The type group ORs the three unlock types and is ANDed with the gid, archived and
        // isDeleted filters.
        Observable<RealmResults<ThreadDB>> threadDBObservable = realm.where(ThreadDB.class)
                .equalTo("gid", groupId)
                .equalTo("archived", isArchived())
                .beginGroup()
                .equalTo("type", ThreadType.UNLOCK_SHARE.getTypeName()).or()
                .equalTo("type", ThreadType.UNLOCK_QUESTION.getTypeName()).or()
                .equalTo("type", ThreadType.UNLOCK_POLL.getTypeName())
                .endGroup()
                .notEqualTo("isDeleted", true)
                .findAllSortedAsync(sortOption, Sort.DESCENDING).asObservable();

        subscription.add(threadDBObservable.compose(lifecycleTransformer)
                .subscribe(new BaseObserver<RealmResults<ThreadDB>>() {
                    @Override
                    public void onNext(RealmResults<ThreadDB> threadDBs) {
                        super.onNext(threadDBs);
                        // Each emission replaces the reference, so readers get the latest results.
                        threads = threadDBs;
                        itemsUpdated.post(true);
                        if (emptyStateView != null) {
                            // Uses the windowed count, which is 0 only when no rows match, because
                            // the window is never below 15.
                            emptyStateView.setVisibility(threadCount() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                })
        );
    }

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Returns early after a short reply or while a request is pending.
     */
    public void loadMoreThreads() {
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
            put("sort", sortOption);
        }});

        // A full window grows by the page being requested, so the rows the reply brings are shown.
        if (this.threadCount() == recordsToDisplay) {
            // 20 stored rows and a window of 15 give 15 == 15, so the window grows to 30 and,
            // since 20 > 15, an update is posted; 12 stored rows give 12 != 15, so the window
            // stays.
            recordsToDisplay += recordsPerPage;
            if (threads.size() > recordsToDisplay - recordsPerPage) {
                itemsUpdated.post(true);
            }
        }

        getUnlockThreads(new Object[]{query, options});

    }


    /**
     * The index runs over the full results; callers stay below threadCount() to respect the
     * window.
     */
    public ThreadDB threadForIndex(int index) {
        return (ThreadDB) threads.get(index);
    }

    /**
     * The smaller of stored rows and window: 20 rows with a window of 15 give 15.
     */
    public int threadCount() {
        if (threads == null) {
            return 0;
        } else {
            return Math.min(threads.size(), recordsToDisplay);
        }
    }

    /**
     * The same mapping as in ThreadCollection: Querying while loading, then NoItems,
     * NoMoreOldItems or NotQuerying from the two flags.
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
}
