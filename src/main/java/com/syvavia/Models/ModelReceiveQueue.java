/*
 * Applies a batch of server-pushed changes to the local Realm database and then reports back to
 * the server. setupStreamHandler binds the "enqueue" stream event, so the first object of each
 * push is handed to consumeQueueAsync. That method processes the group, thread, message and
 * commendation sections in order inside one asynchronous transaction. Each create pass writes rows
 * and returns one {type, _id} acknowledgement per key, and the follow-up passes look rows up again
 * to set unread flags and last activity. All acknowledgements go out in one clear RPC; any
 * exception instead sends a reset RPC and is rethrown.
 */
package com.syvavia.Models;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.google.common.collect.Lists;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class ModelReceiveQueue {

    private static final String TAG = ModelReceiveQueue.class.getSimpleName();
    /**
     * The clear RPC carries the collected acknowledgements after a successful batch; the reset RPC
     * carries the error text when processing throws.
     */
    private static final String RPC_CLEAR_DEVICE_QUEUE = "user.clearDeviceQueue";
    private static final String RPC_RESET_DEVICE_QUEUE = "user.resetDeviceQueue";

    /**
     * Every member is static; this constructor only limits instance creation to the package.
     */
    ModelReceiveQueue() {
    }

    public static void setupStreamHandler() {
        AppManager.getInstance().stream.bindWithCallback("enqueue", new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                // Only the first element of the event's results array is read. A push whose first
                // element is missing or not a JSON object is ignored.
                JSONObject result = results.optJSONObject(0);
                if (result != null)
                    consumeQueueAsync(result);
            }
        });
    }

    public static void consumeQueueAsync(final JSONObject queue) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                JSONStream stream = AppManager.getInstance().stream;
                // Each section is a JSON object keyed by id. A missing section comes back null
                // from optJSONObject, and every pass treats null or empty as nothing to do.
                JSONObject groupsNode = queue.optJSONObject("group");
                JSONObject threadsNode = queue.optJSONObject("thread");
                JSONObject messagesNode = queue.optJSONObject("message");
                JSONObject commendationsNode = queue.optJSONObject("commendation");

                ArrayList<JSONObject> acknowledgeData = Lists.newArrayList();

                // Each unread pass runs after its create pass because it finds rows by _id in the
                // same realm. setCommendationsUnread in particular dereferences the commendation
                // found without a null check, so it depends on processCommendations having stored
                // it first.
                try {
                    acknowledgeData.addAll(processGroups(realm, groupsNode));
                    acknowledgeData.addAll(processThreads(realm, threadsNode));
                    processThreadsUnreadAndLastActivity(realm, threadsNode);
                    acknowledgeData.addAll(processMessages(realm, messagesNode));
                    processMessagesUnreadAndLastActivity(realm, messagesNode);
                    acknowledgeData.addAll(processCommendations(realm, commendationsNode));
                    setCommendationsUnread(realm, commendationsNode);

                    // Reached only when every section succeeded. Acknowledgements are ordered
                    // groups, threads, messages, then commendations.
                    stream.rpcWithParametersAndStandardCallback(RPC_CLEAR_DEVICE_QUEUE, acknowledgeData, null);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null", so the
                    // reset RPC always receives a string.
                    String err = String.valueOf(e.getMessage());
                    stream.rpcWithParametersAndStandardCallback(RPC_RESET_DEVICE_QUEUE, err, null);
                    Timber.e(e, err);
                    // Rethrown after reporting so the failure also reaches executeTransactionAsync
                    // instead of ending here.
                    throw e;
                }
            }
        });
    }

    /**
     * Runs the same asynchronous transaction, so callers cannot rely on the data being stored when
     * this returns.
     */
    @Deprecated
    public static void consumeQueue(final JSONObject queue) {
        consumeQueueAsync(queue);
    }

    /**
     * Creates or updates each group, marks it unread and not deleted by its stored _id, and
     * acknowledges it with the section key as _id.
     */
    private static List<JSONObject> processGroups(Realm realm, JSONObject groupsNode) {
        ArrayList<JSONObject> acknowledgeData = new ArrayList<>();
        // A null or empty section yields an empty list, so the caller's addAll adds nothing.
        if (groupsNode != null && groupsNode.length() > 0) {
            for (final Iterator iterator = groupsNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = groupsNode.optJSONObject(key);
                Group group = Group.createOrUpdate(realm, value);
                Group.setUnread(realm, group.db.get_id());
                Group.setDeleted(realm, group.db.get_id(), false);
                // The raw HashMap initialised with double braces builds the two-field
                // acknowledgement, for example {"type":"group","_id":"g1"} for key "g1".
                final JSONObject groupAck = new JSONObject(new HashMap() {
                    {
                        put("type", "group");
                        put("_id", key);
                    }
                });
                acknowledgeData.add(groupAck);
            }
        }
        return acknowledgeData;
    }

    /**
     * Besides storing each thread, marks the group named by the thread's gid unread.
     */
    private static List<JSONObject> processThreads(Realm realm, JSONObject threadsNode) {
        ArrayList<JSONObject> acknowledgeData = new ArrayList<>();
        if (threadsNode != null && threadsNode.length() > 0) {
            for (final Iterator iterator = threadsNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = threadsNode.optJSONObject(key);
                Thread thread = Thread.createOrUpdate(realm, value);
                Group.setUnread(realm, thread.db.getGid());
                final JSONObject threadAck = new JSONObject(new HashMap() {
                    {
                        put("type", "thread");
                        put("_id", key);
                    }
                });
                acknowledgeData.add(threadAck);
            }
        }
        return acknowledgeData;
    }

    /**
     * A second pass over the same section. It reads "isNew" (false when absent, through
     * optBoolean) and finds the thread by the _id field inside the value rather than by the key.
     * Only a new thread not owned by the user is marked unread. Parent last activity is updated
     * for every thread found.
     */
    private static void processThreadsUnreadAndLastActivity(Realm realm, JSONObject threadsNode) {
        if (threadsNode != null && threadsNode.length() > 0) {
            for (final Iterator iterator = threadsNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = threadsNode.optJSONObject(key);
                boolean isNewObject = value.optBoolean("isNew");
                ThreadDB threadDB = ThreadDBGetter.with()
                        ._idEqualTo(value.optString("_id"))
                        .get(realm);
                // No matching row, for example when the value lacks _id, skips both the unread
                // flag and the last-activity update.
                if (threadDB != null) {
                    Thread thread = new Thread(realm, threadDB);
                    if (!thread.isMine()
                            && isNewObject) {
                        thread.db.setUnread(true);
                    }
                    thread.updateParentLastActivity();
                }
            }
        }
    }

    /**
     * Besides storing each message and marking its group unread, a "meta" object makes
     * Form.checkAndUpdateForm run with its formID (an empty string when absent). A "form" object
     * is saved to form storage in the same realm.
     */
    private static List<JSONObject> processMessages(Realm realm, JSONObject messagesNode) {
        ArrayList<JSONObject> acknowledgeData = new ArrayList<>();
        if (messagesNode != null && messagesNode.length() > 0) {
            for (final Iterator iterator = messagesNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = messagesNode.optJSONObject(key);
                Message message = Message.createOrUpdate(realm, value);
                Group.setUnread(realm, message.db.getGid());
                final JSONObject messageAck = new JSONObject(new HashMap() {
                    {
                        put("type", "message");
                        put("_id", key);
                    }
                });
                acknowledgeData.add(messageAck);

                // has plus the null check skips a key whose value is not a JSON object, such as a
                // string or JSON null.
                if (value.has("meta")) {
                    if (value.optJSONObject("meta") != null) {
                        Form.checkAndUpdateForm(value.optJSONObject("meta").optString("formID"));
                    }
                }

                if (value.has("form")) {
                    if (value.optJSONObject("form") != null) {
                        JSONObject formData = value.optJSONObject("form");
                        Form.saveDataResultToFormDB(realm, formData);
                    }
                }
            }
        }

        return acknowledgeData;
    }

    /**
     * Unlike the thread pass, a new message not owned by the user flags its thread unread, not the
     * message. A message with no thread still gets its parent last activity updated.
     */
    private static void processMessagesUnreadAndLastActivity(Realm realm, JSONObject messagesNode) {
        if (messagesNode != null && messagesNode.length() > 0) {
            for (final Iterator iterator = messagesNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = messagesNode.optJSONObject(key);
                boolean isNewObject = value.optBoolean("isNew");
                MessageDB messageDB = MessageDBGetter.with()
                        ._idEqualTo(value.optString("_id"))
                        .get(realm);
                if (messageDB != null) {
                    Message message = new Message(realm, messageDB);
                    Thread thread = message.getThread();
                    if (thread != null) {
                        if (!message.isMine()
                                && isNewObject) {
                            thread.db.setUnread(true);
                        }
                    }
                    message.updateParentLastActivity();
                }
            }
        }
    }

    /**
     * Stores each commendation and acknowledges it. No group or thread is marked unread here; that
     * is left to setCommendationsUnread.
     */
    private static List<JSONObject> processCommendations(Realm realm, JSONObject commendationsNode) {
        ArrayList<JSONObject> acknowledgeData = new ArrayList<>();
        if (commendationsNode != null && commendationsNode.length() > 0) {
            for (final Iterator iterator = commendationsNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = commendationsNode.optJSONObject(key);
                Commendation.createOrUpdate(realm, value);
                final JSONObject commendationAck = new JSONObject(new HashMap() {
                    {
                        put("type", "commendation");
                        put("_id", key);
                    }
                });
                acknowledgeData.add(commendationAck);
            }
        }
        return acknowledgeData;
    }

    /**
     * Example: under key "c1" the value {"_id":"c1"} is stored by processCommendations, then found
     * here by that _id and flagged unread.
     */
    private static void setCommendationsUnread(Realm realm, JSONObject commendationsNode) {
        if (commendationsNode != null && commendationsNode.length() > 0) {
            for (final Iterator iterator = commendationsNode.keys(); iterator.hasNext(); ) {
                final String key = (String) iterator.next();
                final JSONObject value = commendationsNode.optJSONObject(key);
                Commendation.findById(realm, value.optString("_id")).setUnread(true);
            }
        }
    }

}
