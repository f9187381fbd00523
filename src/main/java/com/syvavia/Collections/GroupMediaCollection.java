/*
 * Pages through one group's synced, non-deleted media messages (pictures, videos and files), 100
 * at a time, newest first. Each page is read from Realm first; when the local store holds less
 * than a full page, the next page is requested from the server, written to Realm, and the local
 * read is tried again. Results are appended to items and announced on itemsUpdated, while
 * queryStateEventBus carries Querying, NotQuerying, Failed and NoMoreOldItems. initializeForGroup
 * must run before the other methods, since it creates items and registers for session events.
 */
package com.syvavia.Collections;

import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.MessageDBGetter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

import timber.log.Timber;

public class GroupMediaCollection {

    public List<MessageDB> items;
    public EventBus itemsUpdated;
    public EventBus queryStateEventBus;
    /**
     * Count of items held; it equals numberOfImagesToLoad once the current target is met, which is
     * the signal that another page may be requested.
     */
    private long numberOfImagesLoaded = 0;
    /**
     * Target count; raised by recordsPerPage each time loadMoreOldImages is accepted. Example: 100
     * at start, 200 after the first accepted call.
     */
    private long numberOfImagesToLoad = 100;
    private int recordsPerPage = 100;
    /**
     * Set once the server returns a short page; afterwards loadMoreOldImages does nothing and
     * short local reads are accepted as final.
     */
    private boolean noMoreOldImages = false;
    private Realm realm;
    private String groupId;


    public GroupMediaCollection(Realm realm, String groupId){
        this.realm = realm;
        this.groupId = groupId;
        itemsUpdated = new EventBus();
        queryStateEventBus = new EventBus();
    }

    public void cleanUp() {
        SessionConnectedEventBus.getInstance().unregister(this);
    }

    /**
     * Acts only when the previous target was fully reached, so calls made while a page is still
     * loading are ignored. Example: 100 loaded of 100 raises the target to 200; 60 loaded of 100
     * does nothing.
     */
    public void loadMoreOldImages() {
        if (numberOfImagesLoaded == numberOfImagesToLoad && !noMoreOldImages) {
            numberOfImagesToLoad += recordsPerPage;
            digestCollectionState();
        }
    }

    public void initializeForGroup() {
        items = new ArrayList<>();
        SessionConnectedEventBus.getInstance().register(this);
        digestCollectionState();
    }

    /**
     * Clears items and reads again from the first item up to the current target, so every page
     * already shown is loaded again.
     */
    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event){
        items.clear();
        numberOfImagesLoaded = 0;
        digestCollectionState();
    }

    private void digestCollectionState() {
        // Nothing to load once the target is met.
        if (numberOfImagesLoaded == numberOfImagesToLoad) { return; }
        queryStateEventBus.post(QueryState.Querying);
        loadNextPageLocally();
    }

    private void loadNextPageLocally() {
        MessageDBGetter.with()
                .gidEqualTo(groupId)
                .typeIn(new String[] {"picture", "video", "file"})
                .syncStateEqualTo(SyncState.Synced)
                .deletedEqualTo(false)
                .sortByCreated(Sort.DESCENDING)
                .getAsync(realm)
                .first()
                .map(new Func1<List<MessageDB>, List<MessageDB>>() {
                    @Override
                    public List<MessageDB> call(List<MessageDB> messageDBs) {
                        List<MessageDB> result = new ArrayList<>();
                        // Slices the range from loaded up to target out of the full sorted result.
                        // Example: loaded 100, target 200 and 150 local rows gives indexes 100 to
                        // 149, 50 items.
                        for (int i = (int)numberOfImagesLoaded; i < numberOfImagesToLoad && i < messageDBs.size(); i++) {
                            result.add(messageDBs.get(i));
                        }
                        return result;
                    }
                })
                .subscribe(new BaseObserver<List<MessageDB>>() {
                    @Override
                    public void onNext(List<MessageDB> messageDBs) {
                        // A short local slice triggers a server fetch and is itself discarded,
                        // since digestCollectionState runs again after the server data is stored
                        // and re-reads the same range.
                        if (messageDBs.size() < recordsPerPage && !noMoreOldImages) {
                            loadNextPageFromServer();
                        } else {
                            items.addAll(messageDBs);
                            itemsUpdated.post(true);
                            // Taken from items' size, so a short final page leaves the count below
                            // the target and loadMoreOldImages stops accepting calls.
                            numberOfImagesLoaded = items.size();
                            queryStateEventBus.post(QueryState.NotQuerying);
                        }
                    }
                });
    }

    /**
     * The server skip equals the number of items already held, so the reply is the page right
     * after them.
     */
    private void loadNextPageFromServer() {
        final long limit = (long)recordsPerPage;
        final long skip = numberOfImagesLoaded;
        JSONArray jsonArrayTypeMedia = new JSONArray();
        JSONObject jsonObjectMedia = new JSONObject();
        jsonArrayTypeMedia.put("picture");
        jsonArrayTypeMedia.put("video");
        jsonArrayTypeMedia.put("file");
        try {
            jsonObjectMedia.put("$in", jsonArrayTypeMedia);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Operator-keyed filter: this group's id, deleted not true, and type among the three media
        // types.
        JSONObject query = new JSONObject(new HashMap(){
            {
                put("gid", groupId);
                put("deleted", new HashMap(){{ put("$ne" , true); }});
                put("type", jsonObjectMedia);
            }
        });

        JSONObject options = new JSONObject(new HashMap(){
            {
                put("limit", limit);
                put("skip", skip);
                put("sort", new HashMap(){{put("lastActivity", -1);}});
            }
        });

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.queryMedia", new Object[] {query, options}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorImage) {
                Timber.e("error image %s", errorImage);
                queryStateEventBus.post(QueryState.Failed);
            }

            @Override
            public void result(Object result) {
                if (result instanceof JSONArray) {
                    JSONArray jsonArrayResult = (JSONArray)result;

                    // A page shorter than the limit asked for means the server holds no older
                    // items. Example: limit 100 and 40 returned.
                    if (jsonArrayResult.length() < limit) {
                        noMoreOldImages = true;
                        queryStateEventBus.post(QueryState.NoMoreOldItems);
                    }

                    handleServerData(jsonArrayResult);
                    digestCollectionState();
                }
            }
        });
    }

    /**
     * Each reply entry must hold both a message and a thread object; entries missing either are
     * skipped. A separate Realm instance is used and closed in finally; a failed transaction is
     * only logged, and digestCollectionState still re-reads afterwards.
     */
    private void handleServerData(final JSONArray data) {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            temp.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject outerJSON = data.optJSONObject(i);
                        if (outerJSON != null) {
                            JSONObject messageJSON = outerJSON.optJSONObject("message");
                            JSONObject threadJSON = outerJSON.optJSONObject("thread");
                            if (messageJSON != null && threadJSON != null) {
                                Message.createOrUpdate(realm, messageJSON);
                                com.syvavia.Models.Thread.createOrUpdate(realm, threadJSON);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }
}
