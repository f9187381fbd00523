/*
 * Coordinates voice and video calls on the client. Static entry points hand user actions to the
 * state object from Call.initialize().getState(), while rpc helpers talk to the server through
 * RxJsonStream and either ignore the reply, log failures, or store returned calls and users in
 * Realm. onStreamConnected reloads the active calls and binds handlers that turn server call
 * events into stored VoipCall records or state transitions. handleNotification turns a push
 * payload into an incoming-call notification, opening the call screen at once for incoming calls
 * and building a back stack of activities for the tap. getIntentFromMode picks the call screen
 * that matches a call's mode.
 */
package com.syvavia.voip_.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.syvavia.App.AppManager;
import com.syvavia.App.CurrentResumedThread;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.IncomingCallResult;
import com.syvavia.Models.Thread;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Models.VoipCall;
import com.syvavia.Stream.JSONStream;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.EkoIntent;
import com.syvavia.eko.intent.OpenIncomingCallIntent;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.eko.intent.OpenVideoCallIntent;
import com.syvavia.eko.intent.OpenVoIPCallIntent;
import com.syvavia.eko.intent.OpenVoiceCallIntent;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.voip.model.VoipCallDB;
import com.syvavia.voip_.state.Call;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

import timber.log.Timber;

public class VoipManager {
    /**
     * Rpc method names passed as the first argument to RxJsonStream.get().rpc; the remaining
     * arguments follow in the order each helper below passes them.
     */
    public static final String RPC_VOIP_CREATE = "v1/voip.create";
    public static final String RPC_VOIP_JOIN = "v1/voip.join";
    public static final String RPC_VOIP_LEAVE = "v1/voip.leave";
    public static final String RPC_VOIP_REJECT = "v1/voip.reject";
    public static final String RPC_VOIP_GETGROUP = "v1/voip.getGroup";
    public static final String RPC_VOIP_GETACTIVECALLS = "v1/voip.getActiveCalls";
    public static final String RPC_VOIP_RESETSTARTDATE = "v1/voip.resetStartDate";
    public static final String RPC_VOIP_GETUSERS = "v1/voip.getUsers";
    public static final String RPC_VOIP_SETUSERVIDEOMODE = "v1/voip.setUserVideoMode";

    /**
     * Stream event names bound in onStreamConnected; each handler reads only the first element of
     * the event's results array.
     */
    private static final String CHANNEL_EVENT_DIRECT_CALL = "voip.directCall";
    private static final String CHANNEL_EVENT_ENDED_CALL = "voip.callEnded";
    private static final String CHANNEL_EVENT_REJECTED_CALL = "voip.userRejected";
    private static final String CHANNEL_EVENT_OTHERPICKUP_CALL = "voip.otherPickup";
    private static final String CHANNEL_EVENT_GROUP_CALL = "voip.groupCall";

    /**
     * Every notification posted by handleNotification uses this id, so the tag (the call id, or
     * null) decides whether a new post replaces an earlier one or sits beside it.
     */
    private static final int VOIP_NOTIFICATIONID = 15;
    private static final String KEY_META = "meta";
    public static final VoipManager _instance = new VoipManager();
    private static final Gson GSON = AppManager.GSON;

    /**
     * Call modes compared by isBothMode, isVideoMode and isAudioMode; getIntentFromMode treats any
     * value other than both or audio as video.
     */
    public static final String MODE_VIDEO_CALL = "video";
    public static final String MODE_AUDIO_CALL = "audio";
    public static final String MODE_BOTH_CALL = "both";
    private static final String VENDOR_KEY = "YOUR_VENDOR_KEY";
    public static final String MSG_REJECT = "userRejected";
    public static final String GROUP_TYPE = "group";
    public static final String DIRECT_TYPE = "direct";

    public static String getVendorKey() {
        return VENDOR_KEY;
    }

    /**
     * Like the call actions below it, this does no work itself: the state object returned by
     * Call.initialize().getState() decides what an outgoing call means in the current call state.
     */
    public static void createCall(String gid, String mode) {
        Call.initialize().getState().outGoingCall(gid, mode);
    }

    /**
     * Join call
     */
    public static void joinGroupCall(String cid, String mode) {
        Call.initialize().getState().acceptCall(cid, mode);
        // Runs after the state's acceptCall, with the same call id.
        VoipCall.setDirectCallActiveOnlyOne(cid);
    }

    /**
     * Leave call
     */
    public static void leaveGroupCall(String cid) {
        Call.initialize().getState().leaveCall(cid);
    }

    public static void rejectCall(String cid) {
        Call.initialize().getState().rejectCall(cid);
    }

    public static void connectCall() {
        Call.initialize().getState().connected();
    }


    /**
     * Fire-and-forget: the reply is taken once and discarded, and only failures are logged.
     */
    public static void resetStartDate(String cid) {
        RxJsonStream.get().rpc(RPC_VOIP_RESETSTARTDATE, cid)
            .subscribeOn(Schedulers.io())
            .map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY)
            .first()
            .subscribe(new BaseObserver<JSONArray>() {
                @Override
                public void onNext(JSONArray jsonArray) {

                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, RPC_VOIP_RESETSTARTDATE + ": %s", e.getMessage());
                }
            });
    }

    public static void setUserVideoMode(String cid, boolean state) {
        // Unlike the other rpc helpers this one sets no subscribeOn, so the rpc is subscribed on
        // the caller's thread; the result is ignored and only errors are logged.
        RxJsonStream.get().rpc(RPC_VOIP_SETUSERVIDEOMODE, cid, state)
            .first()
            .subscribe(new BaseObserver<RxRpcCallback.Result>() {
                @Override
                public void onError(Throwable e) {
                    Timber.e(e, RPC_VOIP_SETUSERVIDEOMODE + ": %s", e.getMessage());
                }
            });

    }

    public static void loadActiveCalls() {
        // first() takes the single reply; an rpc that completes without emitting reaches onError
        // as a NoSuchElementException instead of completing silently.
        RxJsonStream.get().rpc(RPC_VOIP_GETACTIVECALLS)
            .subscribeOn(Schedulers.io())
            .map(ModelFilters.RESULT_1_CONVERT_TO_JSONARRAY)
            .first()
            .subscribe(new BaseObserver<JSONArray>() {
                @Override
                public void onNext(JSONArray jsonArray) {
                    // Stores or updates, through VoipCall, every call in the server's list.
                    VoipCall.createOrUpdateAllFromJson(jsonArray);
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, RPC_VOIP_GETACTIVECALLS + ": %s", e.getMessage());
                }
            });
    }

    /**
     * Loads the server's active calls, then registers five stream handlers: two store call data,
     * two move the call state for a given id, and one notifies the app object.
     */
    public static void onStreamConnected() {
        loadActiveCalls();

        // Direct and group call events are handled alike: the first result object is stored or
        // updated as a VoipCall, and a malformed payload is logged and dropped.
        AppManager.getInstance().stream.bindWithCallback(CHANNEL_EVENT_DIRECT_CALL, new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                Timber.d("voip directCall %s", results);
                try {
                    JSONObject objResult = results.getJSONObject(0);
                    VoipCall.createOrUpdateObjectFromJson(objResult);
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }

            }
        });

        AppManager.getInstance().stream.bindWithCallback(CHANNEL_EVENT_ENDED_CALL, new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                Timber.d("voip callEnded %s", results);
                // Uses optJSONObject rather than getJSONObject, so there is no JSONException to
                // catch; the state moves to ended only when the object carries an _id.
                JSONObject objResult = results.optJSONObject(0);
                if (objResult.has("_id")) {
                    String cid = objResult.optString("_id");
                    Call.initialize().getState().callEnded(cid);
                }
            }
        });

        /**
         * Reject call
         */
        AppManager.getInstance().stream.bindWithCallback(CHANNEL_EVENT_REJECTED_CALL, new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                Timber.d("voip reject " + MSG_REJECT + " %s", results);
                try {
                    // A reject from the other side arrives here and moves the state through
                    // rejectedCall, which is distinct from rejectCall, the action the local user
                    // triggers.
                    JSONObject objResult = results.getJSONObject(0);
                    if (objResult.has("_id")) {
                        String cid = objResult.optString("_id");
                        Call.initialize().getState().rejectedCall(cid);
                    }
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });

        /**
         * group call event
         */
        AppManager.getInstance().stream.bindWithCallback(CHANNEL_EVENT_GROUP_CALL, new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                Timber.d("voip groupCall %s", results);
                try {
                    JSONObject objResult = results.getJSONObject(0);
                    VoipCall.createOrUpdateObjectFromJson(objResult);
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }

            }
        });

        /**
         * other pickup call
         */
        AppManager.getInstance().stream.bindWithCallback(CHANNEL_EVENT_OTHERPICKUP_CALL, new JSONStream.StreamRunnable() {
            @Override
            public void run() {
                Timber.d("voip otherPickup %s", results);
                // The payload is only logged; the event reaches the app object without any call
                // id.
                Eko.get().otherPickupEvent();
            }
        });
    }

    /**
     * Builds and posts an incoming-call notification from a push payload. It returns without
     * posting when the payload's thread is the one on screen, when a call screen is already
     * showing, or when the call in meta is already stored locally. The tap opens a stack of
     * activities: home at the bottom, then the group workspace and thread when threadData is
     * present, then the incoming-call screen on top for INCOMING_CALL payloads.
     */
    public static void handleNotification(Context context, Realm realm, JSONObject objData) {

        String notificationTitle = context.getString(R.string.voip_notification_incoming_call);
        // Stays null unless meta is present, in which case it becomes the call id and tags the
        // notification.
        String notitag = null;
        Timber.d("voip noti data %s", objData);
        Intent homeIntent = new Intent(context, HomeActivity2.class);
        // CLEAR_TOP with NEW_TASK lets the stack start from a non-activity context and drops
        // activities above an existing home instance.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        List<Intent> intents = Lists.newArrayList(homeIntent);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
            .setAutoCancel(true);

        String message = objData.optString("alert");

        if (objData.has("threadData")) {
            JSONObject threadJSONData = objData.optJSONObject("threadData");
            Thread thread = Thread.createOrUpdate(realm, threadJSONData);
            String threadId = thread.db.get_id();
            // No notification for the thread the user is already viewing, although the thread has
            // already been stored by this point.
            if (threadId.equals(CurrentResumedThread.getInstance().getThreadId())) {
                return;
            }

            intents.addAll(getBaseIntentsForCall(realm, thread, context));
        }

        if (objData.has(KEY_META)) {
            JSONObject jsonObject = objData.optJSONObject(KEY_META);
            String currentCallId = jsonObject.optString("_id");
            VoipCallDB voipCallDB = realm.where(VoipCallDB.class)
                .equalTo("_id", currentCallId).findFirst();
            // The lookup runs before the call is stored on the next lines, so a call already in
            // VoipCallDB, or any push while a call screen is showing, leaves neither a new record
            // nor a notification behind.
            if (Eko.get().isIncomingCallScreen() || Eko.get().isCallingScreen() || null != voipCallDB) {
                return;
            }
            VoipCall.createOrUpdateObjectFromJson(jsonObject);

            // Meta is parsed into IncomingCallResult only to read its call id.
            notitag = GSON.fromJson(jsonObject.toString(), IncomingCallResult.class).getCid();
            String type = objData.optString("type");
            // Only INCOMING_CALL opens the screen immediately; other types still post the
            // notification with whatever stack was built.
            if ("INCOMING_CALL".equals(type)) {
                OpenIncomingCallIntent openIncomingCallIntent = new OpenIncomingCallIntent(context)
                    .setCallId(notitag)
                    .setFromNotification(true);
                openIncomingCallIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Eko.get().startActivity(openIncomingCallIntent);
                // Added last so the notification tap lands on the incoming-call screen above the
                // thread and home.
                intents.add(openIncomingCallIntent);
            }
        }

        // The clock cast to int keeps its low 32 bits and serves as the request code, so
        // notifications posted at different milliseconds get separate PendingIntents instead of
        // FLAG_UPDATE_CURRENT rewriting one.
        int requestId = (int) System.currentTimeMillis();

        PendingIntent pendingIntent = PendingIntent.getActivities(context, requestId,
            intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setSmallIcon(R.drawable.ic_notification)
            .setColor(CustomNetworkValues.ThemeColor())
            .setContentTitle(notificationTitle)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setOnlyAlertOnce(false)
            .setVibrate(new long[]{1000, 500, 500})
            .setDefaults(Notification.DEFAULT_ALL);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // With a non-null tag each call keeps its own notification under the shared id, while
        // untagged posts replace one another.
        manager.notify(notitag, VOIP_NOTIFICATIONID, mBuilder.build());
    }

    /**
     * Returns the activities to place under the call screen: the thread, preceded by the group
     * workspace for groups outside FAST_CHAT_GROUPS. Announcement groups get the thread with reply
     * disabled and no workspace. When the group is not found, only the thread intent is returned
     * and the parent's last activity is not updated.
     */
    private static List<Intent> getBaseIntentsForCall(Realm transaction, Thread thread, Context context) {

        List<Intent> ret = new ArrayList<>();

        OpenThreadIntent threadIntent = new OpenThreadIntent(context).withId(thread.db.get_id());
        ret.add(threadIntent);

        GroupDB group = GroupDBGetter.with()
            ._idEqualTo(thread.db.getGid())
            .get();

        if (group != null) {
            int groupType = group.getGroupType();
            if (group.getGroupType() == GroupType.Announcement) {
                threadIntent.disableReply();
            } else if (!GroupType.FAST_CHAT_GROUPS.contains(groupType)) {
                Intent groupIntent = new Intent(context, WorkspaceActivity.class);
                groupIntent.putExtra("com.syvavia.eko.GROUP_ID", group.get_id());
                // Inserted at index 0 so the workspace sits beneath the thread in the back stack.
                ret.add(0, groupIntent);
            }

            thread.updateParentLastActivity();
        }
        return ret;
    }

    /**
     * Comparing from the constant means a null mode gives false rather than throwing.
     */
    public static boolean isBothMode(String callMode) {
        return MODE_BOTH_CALL.equals(callMode) ? true : false;
    }

    public static boolean isVideoMode(String callMode) {
        return MODE_VIDEO_CALL.equals(callMode) ? true : false;
    }

    public static boolean isAudioMode(String callMode) {
        return MODE_AUDIO_CALL.equals(callMode) ? true : false;
    }

    /**
     * Reads id, group id and mode from the stored call and delegates to the private overload.
     */
    public static EkoIntent getIntentFromMode(VoipCallDB callDB, boolean isNotification) {
        return getIntentFromMode(callDB.get_id(), callDB.getGid(), callDB.getMode(), isNotification);
    }

    /**
     * Picks the screen by mode: both opens OpenVoIPCallIntent, audio opens OpenVoiceCallIntent,
     * and everything else, including video, null or an unknown string, opens OpenVideoCallIntent.
     * For example, mode "audio" with cid "c1" yields a voice call intent carrying cid c1 and the
     * given gid.
     */
    private static EkoIntent getIntentFromMode(String cid, String gid, String mode, boolean isNotification) {
        EkoIntent voipIntent;
        if (isBothMode(mode)) {
            voipIntent = new OpenVoIPCallIntent(Eko.get()).setGroupId(gid).setCid(cid)
                .setNotification(isNotification);
        } else if (isAudioMode(mode)) {
            voipIntent = new OpenVoiceCallIntent(Eko.get()).setGroupId(gid).setCid(cid)
                .setNotification(isNotification);
        } else {
            voipIntent = new OpenVideoCallIntent(Eko.get()).setGroupId(gid).setCid(cid)
                .setNotification(isNotification);
        }

        return voipIntent;
    }

    /**
     * For callers without a stored call: the group id is an empty string and the notification flag
     * is false.
     */
    public static EkoIntent getIntentFromMode(String cid, String mode) {
        return getIntentFromMode(cid, "", mode, false);
    }

    /**
     * Fetches a group's call participants and returns the group as a detached GroupDB. The reply's
     * users are upserted in an async Realm transaction, the group's user list and count are
     * replaced, and an unmanaged copy is pushed into an AsyncSubject. Because an AsyncSubject
     * emits its last value only on completion, subscribers receive the group only after the
     * transaction commits, and only an error if it fails.
     */
    public static Observable<GroupDB> getVoipUser(String gid) {
        final AsyncSubject<GroupDB> asyncSubject = AsyncSubject.create();
        RxJsonStream.get().rpc(RPC_VOIP_GETUSERS, gid)
            .map(ModelFilters.RESULT_1_TO_JSONARRAY)
            .first()
            .subscribe(new BaseObserver<JSONArray>() {
                @Override
                public void onNext(final JSONArray jsonArray) {
                    Realm temp = null;
                    try {
                        temp = RealmLogger.getRealmInstance();
                        // A final copy lets the async callbacks close this same instance once the
                        // transaction ends.
                        final Realm callerRealm = temp;
                        temp.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // A fresh list, so users missing from this reply are no longer
                                // linked to the group; an empty reply leaves the group with no
                                // users and a count of zero.
                                RealmList<UserDB> users = new RealmList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    UserDB userDB = User.createOrUpdateForVoip(realm, jsonObject).db;
                                    users.add(userDB);

                                }
                                GroupDB groupDB = GroupDBGetter.with()._idEqualTo(gid).get(realm);
                                groupDB.setUsers(users);
                                groupDB.setUserCount(users.size());
                                // copyFromRealm detaches the group so it stays readable after the
                                // transaction's Realm is closed and on other threads.
                                asyncSubject.onNext(realm.copyFromRealm(groupDB));

                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                asyncSubject.onCompleted();
                                RealmLogger.closeRealm(callerRealm);
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                asyncSubject.onError(error);
                                RealmLogger.closeRealm(callerRealm);
                            }
                        });
                    } catch (Exception e) {
                        // Reached when opening Realm or starting the transaction throws;
                        // subscribers get that exception as the subject's error.
                        asyncSubject.onError(e);
                        RealmLogger.closeRealm(temp);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed rpc ends the subject with the same error, and no Realm is opened on
                    // this path.
                    asyncSubject.onError(e);
                }
            });
        return asyncSubject;
    }
}
