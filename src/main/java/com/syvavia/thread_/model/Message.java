/*
 * Static helpers that tie local Realm message records to server RPCs and network page requests.
 * Local edits are built with generated getter/setter chains whose execute() returns an Observable,
 * and most results are only logged on error. createWithType updates the thread, stores a new
 * message at the thread's next segment, then syncs it and bumps the group's activity, marking it
 * Failed if any step errors. The query overloads fetch a window of thread segments, store the
 * results, and drive one progress bar and one error snackbar through two static fields that every
 * caller and view shares. getPreviewContent and convertToJSONObject turn a stored message into
 * display text or an outgoing JSON object, decrypting text bodies on the way.
 */
package com.syvavia.thread_.model;

import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.Models.SyncState;
import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.ObjectId;
import com.syvavia.Models.ThreadDB;
import com.syvavia.Models.request.MessageSyncRequest;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.crypto.kms.KMS;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.MessageDBCreator;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.realm.MessageDBSetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.thread_.request.GetNetworkMessagesRequest;
import com.google.common.collect.Maps;
import com.octo.android.robospice.SpiceManager;
import com.trello.rxlifecycle.RxLifecycle;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class Message {

    /**
     * Half-width of the segment window that query requests around a message. A message at segment
     * 40 asks for 25 to 56, and paging from top segment 40 asks for 25 to 40.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * At most one error snackbar is held at a time. Its onDismissed callback clears this field so
     * a later error can show a new one, and a successful query dismisses it.
     */
    private static Snackbar errorSnackbar;
    /**
     * Number of query calls that have started the progress bar and not yet stopped it, counted
     * across all views.
     */
    private static int runningTaskCount;

    /**
     * Starts the animation only when the count goes from 0 to 1, so overlapping queries share one
     * bar. The view must contain R.id.linear_progress_bar.
     */
    private static void progressiveStart(View view) {
        if (runningTaskCount == 0) {
            SmoothProgressBar progressBar =
                (SmoothProgressBar) view.findViewById(R.id.linear_progress_bar);
            progressBar.progressiveStart();
        }
        runningTaskCount++;
    }

    /**
     * The non-zero guard keeps an extra stop from pushing the count below zero. The bar stops only
     * when the last running query ends. For example, counts 2, then 1, then 0 stop it on the
     * second call.
     */
    private static void progressiveStop(View view) {
        if (runningTaskCount != 0) {
            runningTaskCount--;
            if (runningTaskCount == 0) {
                SmoothProgressBar progressBar =
                    (SmoothProgressBar) view.findViewById(R.id.linear_progress_bar);
                progressBar.progressiveStop();
            }
        }
    }

    /**
     * Queues the write in an asynchronous transaction and returns before the record is stored.
     */
    public static void createOrUpdate(final JSONObject data) {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                com.syvavia.Models.Message.createOrUpdate(realm, data);
            }
        });
    }

    /**
     * Sets the read-more status on the message with this id. Errors from the edit are only logged.
     */
    public static void updateReadMoreState(String mid, int status) {
        MessageDBGetter.with()._idEqualTo(mid).edit().setReadMoreStatus(
            status).execute().subscribe(BaseObserver.<List<MessageDB>>logOnError());
    }

    /**
     * Sets the sync state on the message with this id. Errors from the edit are only logged.
     */
    public static void updateSyncState(String mid, int state) {
        MessageDBGetter.with()._idEqualTo(mid).edit().setSyncState(
            state).execute().subscribe(BaseObserver.<List<MessageDB>>logOnError());
    }

    /**
     * Sends "message.vote" or "message.unvote". Only after the server replies does it set isVoted
     * and move the local count by one. For example, 4 votes with vote true gives 5. If the RPC
     * fails, the local record is left unchanged.
     */
    public static void vote(final String mid, final boolean vote) {
        // Opened here for the async lookup below and closed in onError or onCompleted.
        final Realm realm = RealmLogger.getRealmInstance();
        RxJsonStream.get().rpc(vote ? "message.vote" : "message.unvote", mid)
            .flatMap(new Func1<RxRpcCallback.Result, Observable<MessageDB>>() {
                @Override
                public Observable<MessageDB> call(RxRpcCallback.Result result) {
                    // getAsync can emit again whenever the realm changes. The first() below keeps
                    // only one record, so the count is adjusted once and not again after its own
                    // write.
                    return MessageDBGetter.with()._idEqualTo(mid).getAsync(realm);
                }
            })
            .first()
            .flatMap(new Func1<MessageDB, Observable<List<MessageDB>>>() {
                @Override
                public Observable<List<MessageDB>> call(MessageDB messageDB) {
                    MessageDBSetter action = MessageDBGetter.with()._idEqualTo(
                        mid).edit().setIsVoted(vote);
                    // The new count comes from the stored value at the moment it is read, not from
                    // the server.
                    int votes = messageDB.getVotes();
                    return action.setVotes(votes + (vote ? 1 : -1)).execute();
                }
            })
            .subscribe(new BaseObserver<List<MessageDB>>() {
                @Override
                public void onError(Throwable e) {
                    RealmLogger.closeRealm(realm);
                }

                @Override
                public void onCompleted() {
                    RealmLogger.closeRealm(realm);
                }
            });
    }

    /**
     * Marks the message reported locally only after the server's first reply to the
     * "message.report" RPC.
     */
    public static void report(final String mid) {
        RxJsonStream.get().rpc("message.report", mid)
            .first()
            .flatMap(new Func1<RxRpcCallback.Result, Observable<List<MessageDB>>>() {
                @Override
                public Observable<List<MessageDB>> call(RxRpcCallback.Result result) {
                    return MessageDBGetter.with()._idEqualTo(
                        mid).edit().setIsReported(true).execute();
                }
            })
            .subscribe(BaseObserver.<List<MessageDB>>logOnError());
    }

    /**
     * Copies the shared fields first, then adjusts them by type. TEXT replaces the encrypted
     * "data" with plaintext decrypted under the message id. IMAGE and VIDEO add "ratio". AUDIO
     * nests voiceDuration under "meta". Any other type sends data exactly as stored.
     */
    public static JSONObject convertToJSONObject(MessageDB message) {
        HashMap<String, Object> params = Maps.newHashMap();
        params.put("_id", message.get_id());
        params.put("tid", message.getTid());
        params.put("gid", message.getGid());
        params.put("uid", message.getUid());
        params.put("type", message.getType());
        params.put("data", message.getData());
        params.put("deleted", message.isDeleted());

        MessageType type = MessageType.fromApiString(message.getType());
        if (MessageType.TEXT.equals(type)) {
            // Overwrites the stored ciphertext put under "data" above.
            params.put("data", KMS.get().decrypt(message.get_id(), message.getData()));
        } else if (MessageType.IMAGE.equals(type) || MessageType.VIDEO.equals(type)) {
            params.put("ratio", message.getRatio());
        } else if (MessageType.AUDIO.equals(type)) {
            HashMap<String, Object> metaParams = Maps.newHashMap();
            // Expects an audio message to have its meta attached.
            metaParams.put("voiceDuration", message.getMeta().getVoiceDuration());
            params.put("meta", metaParams);
        }

        return new JSONObject(params);
    }

    /**
     * Looks up the sender's short name, the thread name and the group type, builds the text, then
     * styles a tail of it. For a TEXT message from "Ann" reading "Ann: hi", the span runs from 3
     * to 7 and covers ": hi", so the name keeps the default font.
     */
    public static SpannableString getPreviewContent(MessageDB message) {
        // The realm stays open while the model and getter lookups below run, and is closed once
        // the text is built.
        Realm realm = RealmLogger.getRealmInstance();
        MessageType type = MessageType.fromApiString(message.getType());
        String name = new com.syvavia.Models.Message(realm, message).getUser().shortName();
        String threadName = ThreadDBGetter.with()._idEqualTo(message.getTid()).get().getName();
        int groupType = GroupDBGetter.with()._idEqualTo(message.getGid()).get().getGroupType();
        String text = getPreviewText(message, type, name, threadName, groupType);
        RealmLogger.closeRealm(realm);

        SpannableString content = new SpannableString(text);
        // The start index depends on the type: 0 for UNLOCK and EVENT, the name length for most
        // types, and the last character for ACK. The end index is always the text length.
        content.setSpan(getSpan(type), getPreviewTextStart(type, name, text),
            getPreviewTextEnd(text), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return content;
    }

    /**
     * ACK previews end in an icon character drawn with FontAwesome. Every other type uses Roboto
     * Light.
     */
    private static Object getSpan(MessageType type) {
        return MessageType.ACK.equals(type) ?
            Font.FontAwesomeSpan(Eko.get()) : Font.RobotoLightSpan(Eko.get());
    }

    /**
     * Reuses the threadName parameter as the result. UNLOCK returns the thread name unchanged.
     * EVENT returns it only for groups in UNLOCK_GROUPS and otherwise returns the decrypted body.
     * TEXT and COMMENDATION prefix "name: ". ACK and the remaining types substitute the name into
     * the type's preview string.
     */
    private static String getPreviewText(MessageDB message, MessageType type,
                                         String name, String threadName, int groupType) {
        if (MessageType.UNLOCK.equals(type)) {
            //username is not used, do nothing
        } else if (MessageType.EVENT.equals(type)) {
            threadName = GroupType.UNLOCK_GROUPS.contains(
                groupType) ? threadName : KMS.get().decrypt(message.get_id(), message.getData());
        } else if (MessageType.TEXT.equals(type)) {
            threadName = name + ": " + KMS.get().decrypt(message.get_id(), message.getData());
        } else if (MessageType.COMMENDATION.equals(type)) {
            threadName = name + ": " + Eko.get().getString(type.getPreviewText());
        } else if (MessageType.ACK.equals(type)) {
            threadName = name + ": " + String.format(Eko.get().getString(type.getPreviewText()),
                name);
        } else {
            threadName = String.format(Eko.get().getString(type.getPreviewText()), name);
        }

        return threadName;
    }

    /**
     * For ACK, text.length() - 1 styles just the final character. For other non-UNLOCK, non-EVENT
     * types, starting at name.length() skips the sender name.
     */
    private static int getPreviewTextStart(MessageType type, String name, String text) {
        return MessageType.UNLOCK.equals(type) || MessageType.EVENT.equals(
            type) ? 0 : (MessageType.ACK.equals(type) ? text.length() - 1 : name.length());
    }

    private static int getPreviewTextEnd(String text) {
        return text.length();
    }

    /**
     * Creates the id and timestamp synchronously and returns the id at once, while the stores and
     * sync run later. Callers can use the id to find the record once it exists. The thread is
     * unarchived, given a read-by count of 1 and the new activity time before the message is
     * written.
     */
    public static String createWithType(final String tid, final String messageType,
                                        final String data, final double ratio) {
        // Needed by the segment lookup's getAsync, and closed when the chain ends either way.
        final Realm realm = RealmLogger.getRealmInstance();
        // Generated on the client so the id is known before the record exists. It is also the key
        // context for encrypting TEXT data below.
        final String id = new ObjectId().toString();
        // One value serves as the thread's activity time, the message's created time and the
        // group's activity time, so all three match.
        final long created = AppManager.getInstance().getServerAdjustedCurrentTime();
        ThreadDBGetter.with()._idEqualTo(tid)
                      .edit()
                      .setLastActivity(created)
                      .setArchived(false)
                      .setReadByCount(1)
                      .execute()
                      .flatMap(new Func1<List<ThreadDB>, Observable<MessageDB>>() {
                          @Override
                          public Observable<MessageDB> call(List<ThreadDB> threadDBs) {
                              // The edit emits the threads it changed. Taking index 0 expects the
                              // thread tid to exist.
                              ThreadDB threadDB = threadDBs.get(0);
                              // The sender is the user of the first stored account. tid and gid
                              // come from the edited thread record.
                              final MessageDBCreator messageDBCreator = MessageDBCreator.with()
                                                                                        .set_id(id)
                                                                                        .setUid(
                                                                                            AccountDBGetter.with()
                                                                                                           .first()
                                                                                                           .get()
                                                                                                           .getUser()
                                                                                                           .get_id())
                                                                                        .setTid(
                                                                                            threadDB.get_id())
                                                                                        .setGid(
                                                                                            threadDB.getGid())
                                                                                        .setType(
                                                                                            messageType)
                                                                                        .setRatio(
                                                                                            ratio)
                                                                                        .setCreated(
                                                                                            created)
                                                                                        .setSyncState(
                                                                                            SyncState.Syncing);
                              // Only TEXT bodies are encrypted, under the message id.
                              // convertToJSONObject and getPreviewText decrypt with the same id.
                              if (MessageType.TEXT.equals(
                                  MessageType.fromApiString(messageType))) {
                                  messageDBCreator.setData(KMS.get().encrypt(id, data));
                              } else {
                                  messageDBCreator.setData(data);
                              }

                              final Observable<MessageDB> messageDBObservable;
                              // A thread with no messages starts at segment 0. Otherwise the new
                              // message takes one past the highest stored segment, so a thread
                              // whose top segment is 41 gets 42. This depends on messageCount
                              // agreeing with the stored records.
                              if (threadDB.getMessageCount() == 0) {
                                  messageDBCreator.setThreadSegment(0L);
                                  messageDBObservable =
                                      messageDBCreator.createOrUpdateObjectFromJson();
                              } else {
                                  // Sorting descending puts the highest segment at
                                  // messages.first(). The first() on getAsync makes the creator
                                  // run once rather than on every realm change.
                                  messageDBObservable = MessageDBGetter.with()
                                                                       .tidEqualTo(threadDB.get_id())
                                                                       .sortByThreadSegment(
                                                                           Sort.DESCENDING)
                                                                       .getAsync(realm)
                                                                       .first()
                                                                       .flatMap(
                                                                           new Func1<RealmResults<MessageDB>, Observable<MessageDB>>() {
                                                                               @Override
                                                                               public Observable<MessageDB> call(
                                                                                   RealmResults<MessageDB> messages) {
                                                                                   messageDBCreator.setThreadSegment(
                                                                                       messages.first()
                                                                                               .getThreadSegment() +
                                                                                           1);
                                                                                   return messageDBCreator
                                                                                       .createOrUpdateObjectFromJson();
                                                                               }
                                                                           });
                              }
                              return messageDBObservable;
                          }
                      })
                      .flatMap(new Func1<MessageDB, Observable<Object>>() {
                          @Override
                          public Observable<Object> call(MessageDB message) {
                              // The server sync runs alongside the group's last-activity update.
                              // last() below ends the chain only once both have finished. A voice
                              // message is sent once its clip uploads (AudioManager.upload): this
                              // copy has no meta yet, and its failed sync would mark it failed.
                              boolean audio = MessageType.AUDIO.equals(MessageType.fromApiString(messageType));
                              return Observable.merge(audio ? Observable.<String>empty() : Message.sync(message),
                                  GroupDBGetter.with()
                                               ._idEqualTo(message.getGid())
                                               .edit()
                                               .setLastActivity(created)
                                               .execute());
                          }
                      })
                      .last()
                      .subscribe(new BaseObserver<Object>() {
                          @Override
                          public void onError(Throwable e) {
                              // Any failure along the chain marks the message Failed instead
                              // of the Syncing it was created with.
                              MessageDBGetter.with()
                                             ._idEqualTo(id)
                                             .edit()
                                             .setSyncState(SyncState.Failed)
                                             .execute();
                              // Closed after the Failed state is queued.
                              RealmLogger.closeRealm(realm);
                          }

                          @Override
                          public void onCompleted() {
                              RealmLogger.closeRealm(realm);
                          }
                      });
        return id;
    }

    /**
     * Runs the sync request through the app-wide spice manager rather than a caller's.
     */
    private static Observable<String> sync(MessageDB messageDB) {
        return RoboSpice.with(Eko.get().getSpiceManager()).execute(
            MessageSyncRequest.create(messageDB));
    }

    /**
     * Resolves the message's thread and segment, then loads 15 segments on each side of it. For
     * example, segment 100 requests 85 to 116. The realm is closed after that single lookup.
     */
    public static void query(final View view, final SpiceManager spiceManager, String mid) {
        final Realm realm = RealmLogger.getRealmInstance();

        MessageDBGetter.with()._idEqualTo(mid).getAsync(realm)
            .first()
            .subscribe(new BaseObserver<MessageDB>() {
                @Override
                public void onNext(MessageDB messageDB) {
                    String tid = messageDB.getTid();
                    long threadSegment = messageDB.getThreadSegment();
                    query(view,
                        spiceManager,
                        tid,
                        threadSegment - Message.PAGE_SIZE,
                        threadSegment + Message.PAGE_SIZE + 1);
                }

                @Override
                public void onError(Throwable e) {
                    RealmLogger.closeRealm(realm);
                }

                @Override
                public void onCompleted() {
                    RealmLogger.closeRealm(realm);
                }
            });
    }

    /**
     * Pages toward older messages: top segment 50 requests 35 to 50.
     */
    public static void query(View view, SpiceManager spiceManager, String tid, long topSegment) {
        query(view, spiceManager, tid, topSegment - Message.PAGE_SIZE, topSegment);
    }

    /**
     * Starts the shared progress bar, runs one network request for the segment range, converts its
     * first result to a JSONArray and ties the subscription to the view's lifecycle. Each
     * onCompleted or onError ends with progressiveStop to balance the start.
     */
    public static void query(final View view, SpiceManager spiceManager, String tid,
                             long topSegment, long bottomSegment) {
        progressiveStart(view);
        RoboSpice.with(spiceManager)
            .execute(GetNetworkMessagesRequest.create(tid, topSegment, bottomSegment))
            .map(ModelFilters.RESULT_1_TO_JSONARRAY)
            .compose(RxLifecycle.<JSONArray>bindView(view))
            .first()
            .subscribe(new BaseObserver<JSONArray>() {
                @Override
                public void onNext(final JSONArray messages) {
                    // Writes the whole page in one asynchronous transaction, so the messages are
                    // stored together after this method returns.
                    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(),
                        new RealmUtil.BetterTransaction() {
                            @Override
                            public void execute(Realm realm) throws Exception {
                                for (int i = 0; i < messages.length(); i++) {
                                    com.syvavia.Models.Message.createOrUpdate(realm,
                                        messages.optJSONObject(i));
                                }
                            }
                        });
                    // Dismissing fires onDismissed, which clears the field.
                    if (errorSnackbar != null) {
                        errorSnackbar.dismiss();
                    }
                }

                @Override
                public void onCompleted() {
                    progressiveStop(view);
                }

                @Override
                public void onError(Throwable e) {
                    progressiveStop(view);
                    // While a snackbar is showing, further errors are not displayed. Its text is
                    // the exception's message.
                    if (errorSnackbar == null) {
                        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed by the OK
                        // action or by a later successful query.
                        errorSnackbar = Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_INDEFINITE);
                        errorSnackbar.setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                errorSnackbar = null;
                            }
                        });
                        // The null check covers a tap after the snackbar was already dismissed
                        // elsewhere and the field cleared.
                        errorSnackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (errorSnackbar != null) {
                                    errorSnackbar.dismiss();
                                }
                            }
                        });
                        errorSnackbar.show();
                    }
                }
            });
    }
}
