/*
 * Shows one thread's unlock-type messages from the local Realm store, sorted descending by a
 * chosen field, and fetches them 15 at a time through the message.queryUnlock RPC.
 * setupAndLoadInitialDataWithThread has to run first: it swaps the change listener, builds the
 * `messages` query and sends a request whose reply sets the window to one page, which is what lets
 * loadMoreMessages go ahead. handleServerData writes replies in an async transaction. The change
 * listener is registered on the whole Realm, so it posts `true` to itemsUpdated on any change
 * there. The window caps messageCount, while count reports every matching row.
 */
package com.syvavia.Collections;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.RealmUtil;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockCommentCollection {
    private static final int recordsPerPage = 15;
    private static final String TAG = UnlockCommentCollection.class.getSimpleName();
    private Realm realm;
    String threadId;
    AtomicBoolean loadingNewMessages = new AtomicBoolean(false);
    private RealmChangeListener realmChangeListener;
    private AtomicBoolean noItems = new AtomicBoolean(false);
    private AtomicBoolean noMoreOldThreads = new AtomicBoolean(false);
    RealmResults<MessageDB> messages;
    /**
     * Stays 0 until the first reply, so until then messageCount returns 0 and loadMoreMessages
     * returns early.
     */
    private int recordToDisplay = 0;
    /**
     * Used both as the Realm field to sort on and as the server's sort value.
     */
    String sortOption = "score";


    public UnlockCommentCollection(Realm realm, String threadId) {
        this.realm = realm;
        this.threadId = threadId;
        itemsUpdated = new EventBus();
        queryStateEventBus = new EventBus();
    }

    public EventBus itemsUpdated;
    public EventBus queryStateEventBus;

    /**
     * Removes the Realm-wide listener; the transactions in handleServerData post nothing
     * themselves, so itemsUpdated posts come only from that listener.
     */
    public void cleanUp() {
        RealmLogger.removeRealmChangeListener(realm, realmChangeListener);
    }


    public void handleServerData(final JSONArray data) {
        if (data.length() == 0) {
            return;
        }

        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                for (int i = 0; i < data.length(); i++) {
                    Message.createOrUpdate(realm, data.optJSONObject(i));
                }
            }
        });
    }


    public void setupAndLoadInitialDataWithThread(final String sortOption) {
        this.sortOption = sortOption;

        // Watch for data changes in the data store, update against those changes
        if (realmChangeListener != null) {
            // Removing the previous listener first keeps a single listener registered when this is
            // called again, for example to change the sort.
            RealmLogger.removeRealmChangeListener(realm, realmChangeListener);
        }
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                itemsUpdated.post(true);
            }
        };
        realm.addChangeListener(realmChangeListener);

        // Rebuilt on every call so the local order follows the new sortOption.
        messages = realm.where(MessageDB.class)
                .equalTo("tid", this.threadId)
                .equalTo("type", MessageType.UNLOCK.getApiKey()).findAllSorted(sortOption, Sort.DESCENDING);

        // Skipped on the first call, while the window is still 0; a later call with a new sort
        // posts at once.
        if (recordToDisplay > 0) {
            itemsUpdated.post(true);
        }

        JSONObject query = new JSONObject(new HashMap<String, Object>() {{
            put("tid", threadId);
        }});
        JSONObject options = new JSONObject(new HashMap<String, Object>() {{
            put("limit", recordsPerPage);
            // 0 on the first call; a later call starts the request at the current window.
            put("skip", recordToDisplay);
            put("sort", sortOption);
        }});

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("message.queryUnlock",
                new Object[]{query, options},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        setLoadingNewMessages(false);
                        if (result instanceof JSONArray) {
                            JSONArray resultArray = (JSONArray) result;
                            handleServerData(resultArray);
                            noItems.set(resultArray.length() == 1 && recordToDisplay == recordsPerPage);
                            noMoreOldThreads.set(resultArray.length() < recordsPerPage);
                            // Set to one page after every initial reply, so a window grown to 45
                            // drops back to 15.
                            recordToDisplay = recordsPerPage;
                            setLoadingNewMessages(false);

                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingNewMessages(false);
                    }
                });
    }

    public void loadMoreMessages() {
        // A window of 0 or less means the initial reply has not arrived yet.
        if ((loadingNewMessages.get() || recordToDisplay <= 0)) {
            return;
        }

        setLoadingNewMessages(true);


        JSONObject query = new JSONObject(new HashMap<String, Object>() {{
            put("tid", threadId);
        }});
        JSONObject options = new JSONObject(new HashMap<String, Object>() {{
            put("limit", recordsPerPage);
            // Uses the window before it grows: with a window of 15 the request asks for rows 15 to
            // 29.
            put("skip", recordToDisplay);
            put("sort", sortOption);
        }});

        // Same rule as the thread lists: with 40 local rows and a window of 15, min(40, 30) = 30
        // != 15, so the window grows to 30 and 40 > 15 posts an update.
        if (this.messageCount() != Math.min(messages.size(), recordToDisplay + recordsPerPage)) {
            recordToDisplay += recordsPerPage;
            if (messages.size() > recordToDisplay - recordsPerPage) {
                itemsUpdated.post(true);
            }
        }

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("message.queryUnlock",
                new Object[]{query, options},
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void result(Object result) {
                        setLoadingNewMessages(false);
                        if (result instanceof JSONArray) {
                            JSONArray resultArray = (JSONArray) result;
                            handleServerData(resultArray);
                            noItems.set(resultArray.length() == 1 && recordToDisplay == recordsPerPage);
                            noMoreOldThreads.set(resultArray.length() < recordsPerPage);
                            setLoadingNewMessages(false);

                        }
                    }

                    @Override
                    public void error(String errorMessage) {
                        setLoadingNewMessages(false);
                    }
                });
    }


    /**
     * The smaller of stored rows and window: 40 rows with a window of 30 give 30.
     */
    public int messageCount() {
        if (messages == null) {
            return 0;
        } else {
            return Math.min(messages.size(), recordToDisplay);
        }
    }

    public MessageDB messageForIndex(int idx) {
        return messages.get(idx);
    }

    /**
     * Counts every matching row, ignoring the window, and unlike messageCount needs messages to be
     * set.
     */
    public int count() {
        return messages.size();
    }

    /**
     * Posts only Querying or NotQuerying; the end-of-list flags are not turned into states here.
     */
    private void setLoadingNewMessages(boolean loadingNewMessages) {
        this.loadingNewMessages.set(loadingNewMessages);

        if (loadingNewMessages) {
            queryStateEventBus.post(QueryState.Querying);
        } else {
            queryStateEventBus.post(QueryState.NotQuerying);
        }
    }
}
