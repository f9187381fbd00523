/*
 * Turns a push payload JSON string into a system notification inside an asynchronous Realm
 * transaction. The payload's type decides which models are stored, which title is shown and which
 * activity back stack a tap opens. Call payloads are handed to VoipManager and produce no
 * notification here. Message alerts pile up in a static per-thread map that feeds the inbox style
 * until clearThreads runs. Every notification uses one fixed id, so each new one replaces the
 * last. The large icon is loaded with Glide on the main thread, and the notification is posted
 * from the load callback.
 */
package com.syvavia.Receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvavia.App.AppManager;
import com.syvavia.App.CurrentResumedThread;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.GroupCollection;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Models.Message;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.Models.Thread;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.intent.OpenFormInformationIntent;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.form.manager.FormManager;
import com.syvavia.notification.BadgesSingleton;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.realm.ThreadDBGetter;
import com.syvavia.voip_.manager.VoipManager;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
public class NotificationBuilder {

    private static final Gson GSON = AppManager.GSON;
    private static final String SERVER = "server";
    private static final String TYPE_NEW_THREAD = "NEW_THREAD";
    private static final String TYPE_NEW_GROUP = "NEW_GROUP";
    private static final String TYPE_NEW_MESSAGE = "NEW_MESSAGE";
    public static final String TYPE_INCOMING_CALL = "INCOMING_CALL";
    private static final String TYPE_INCOMING_CALL_ENDED = "INCOMING_CALL_ENDED";
    private static final String TYPE_INCOMING_CALL_CANCELED = "INCOMING_CALL_CANCELED";
    private static final String TYPE_FORM_CREATE = "FORM_CREATE";
    private static final String TYPE_FORM_UPDATE = "FORM_UPDATE";
    private static final String TYPE_COMMENDATION = "COMMENDATION";
    private static final String TYPE_NEW_BROADCAST_MESSAGE = "NEW_BROADCAST_MESSAGE";


    public static final String TYPE = "type";
    public static final String ALERT = "alert";
    private static final String GROUP_DATA = "groupData";
    public static final String THREAD_DATA = "threadData";
    private static final int NOTIF_ID = 1;

    // Maps a thread id to its alert texts in arrival order and is shared by all instances. Only
    // the NEW_MESSAGE path, including broadcasts that fall through to it, adds entries.
    private static HashMap<String, ArrayList<String>> threads = new HashMap<>();

    // Returns the live list stored for the id, creating and storing an empty one on first use, so
    // additions by the caller land in the map.
    private static ArrayList<String> alertsForThreadId(String inThreadId) {
        ArrayList<String> alerts;

        if (threads.containsKey(inThreadId)) {
            alerts = threads.get(inThreadId);
        } else {
            ArrayList<String> newAlerts = new ArrayList<>();
            threads.put(inThreadId, newAlerts);
            alerts = newAlerts;
        }

        return alerts;
    }

    // Empties the shared alert map, so the next inbox style only shows alerts recorded after this
    // call.
    public static void clearThreads() {
        threads.clear();
    }

    private Context context;
    private String jsonData;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public NotificationBuilder addJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }

    // Parsing and model writes run in an asynchronous Realm transaction, so the notification
    // appears after create returns. A null payload becomes an empty string, which fails JSON
    // parsing and is only logged.
    public NotificationBuilder create() {
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                handleNotificationData(realm, context, Strings.nullToEmpty(jsonData));
            }
        });


        return this;
    }

    // Exits without a notification when there is no account with a user, when the payload isn't a
    // JSON object, when it has a parsePushId key, or when its alert is missing or empty (optString
    // gives an empty string for a missing key).
    private void handleNotificationData(final Realm realm, final Context context, String data) {
        Timber.d("data: %s", data);
        final AccountDB accountDB = AccountDBGetter.with().first().get();
        if (accountDB == null || accountDB.getUser() == null) {
            Timber.d("handleNotificationData accountDB == null");
            return;
        }

        JSONObject value;
        try {
            value = new JSONObject(data);
        } catch (Exception e) {
            Timber.e(e, "");
            return;
        }

        if (value.has("parsePushId")) {
            Timber.e("get parse notification: %s", data);
            return;
        }

        String alert = value.optString(ALERT);

        if (alert == null || alert.length() == 0) {
            return;
        }

        // Home is always the first intent, so it sits at the bottom of the back stack built by
        // getActivities and is the whole target when a case adds nothing.
        final Intent homeIntent = new Intent(context, HomeActivity2.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        JSONObject groupData, meta, threadData;
        Group group;
        Thread thread;
        String type = value.optString(TYPE);

        String title = "New message from Eko";
        final List<Intent> intents = Lists.newArrayList(homeIntent);
        String largeIconUrl = null;
        PendingIntent notificationIntent;

        switch (type) {
            // Stores the thread and stops when its newest message is the user's own. Image
            // messages are preloaded into Glide's cache, then control falls through to the
            // NEW_MESSAGE handling; any failure here is logged and still falls through.
            case TYPE_NEW_BROADCAST_MESSAGE:
                try {
                    thread = Thread.createOrUpdate(realm, value.getJSONObject(THREAD_DATA));
                    Message message = thread.getLastMessage();
                    if (message.isMine()) {
                        return;
                    }
                    MessageDB dbMessage = message.db;

                    MessageType messageType = MessageType.fromApiString(dbMessage.getType());
                    if (Objects.equal(MessageType.IMAGE, messageType)) {
                        GlideUtil.load(context, ImageUtil.getImageUrlFromId(dbMessage.getData())).preload();
                    }

                } catch (Exception e) {
                    Timber.e(e, "");
                }
            case TYPE_NEW_MESSAGE:
                try {
                    threadData = value.getJSONObject(THREAD_DATA);
                } catch (JSONException e) {
                    Timber.e(e, String.valueOf(e.getMessage()));
                    return;
                }

                thread = Thread.createOrUpdate(realm, threadData);
                String _id = thread.db.get_id();

                // No notification is shown for the thread the user is viewing right now, and its
                // alert is not recorded either.
                if (_id.equals(CurrentResumedThread.getInstance().getThreadId())) {
                    return;
                }

                GroupDB existingGroup = GroupDBGetter.with()._idEqualTo(thread.db.getGid()).get();
                if (existingGroup != null) {
                    title = existingGroup.getName();
                } else {
                    title = thread.db.getName();
                }

                // The alert is recorded before the inbox style is built below, so the current
                // message is among the lines shown.
                ArrayList<String> threadNotifications = alertsForThreadId(_id);
                threadNotifications.add(alert);

                Message message = thread.getLastMessage();

                if (message != null) {
                    try {
                        largeIconUrl = message.getUser().db.getAvatar();
                    } catch (RealmError e) {
                        Timber.e(e, "");
                    }
                }

                // A formData object sends the tap to the form details, read from its _id key,
                // instead of to the thread.
                JSONObject formDataObj = value.optJSONObject("formData");

                if (formDataObj != null) {
                    String formId1 = formDataObj.optString("_id");
                    intents.addAll(intentsForForm(formId1, context));
                } else {
                    intents.addAll(intentsForThread(thread, context));
                }

                // FLAG_CANCEL_CURRENT with request code 0 cancels the PendingIntent of any earlier
                // notification built here, so only the newest tap target stays valid.
                notificationIntent = PendingIntent.getActivities(context, 0, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            // Ended or canceled calls mark meta.isActive false in the payload and fall through, so
            // all three call types reach VoipManager and return before any notification is built.
            // A missing meta object is only logged.
            case TYPE_INCOMING_CALL_CANCELED:
            case TYPE_INCOMING_CALL_ENDED:
                try {
                    meta = value.getJSONObject("meta");
                    meta.put("isActive", false);
                } catch (JSONException e) {
                    Timber.e(e, String.valueOf(e.getMessage()));
                }
            case TYPE_INCOMING_CALL:
                VoipManager.handleNotification(context, realm, value);
                return;
            case TYPE_FORM_CREATE:
            case TYPE_FORM_UPDATE:

                // The form is saved and its details open from the form's id key, then the home
                // groups are reloaded.
                JSONObject formData = value.optJSONObject("form");
                FormManager.saveForm(Eko.get().getSpiceManager(), formData);

                String formId = formData.optString("id");
                intents.addAll(intentsForForm(formId, context));
                notificationIntent = PendingIntent.getActivities(context, 0, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_CANCEL_CURRENT);
                GroupCollection.getAllHomeGroups();
                break;
            case TYPE_NEW_GROUP:
                try {
                    groupData = value.getJSONObject(GROUP_DATA);
                } catch (JSONException e) {
                    Timber.e(e, String.valueOf(e.getMessage()));
                    return;
                }

                group = Group.createOrUpdate(realm, groupData);
                int groupType = group.db.getGroupType();
                // Private and network groups are announced as a new workspace and open the
                // workspace screen; other group types continue to the group chat handling below.
                if (GroupType.Private == groupType || GroupType.Network == groupType) {
                    title = context.getResources().getString(R.string.general_new_workspace);
                    intents.addAll(intentsForGroup(group, context));
                    notificationIntent = PendingIntent.getActivities(context, 0, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_CANCEL_CURRENT);
                    break;
                }

                title = context.getResources().getString(R.string.general_new_group_chat);
                JSONObject threadObj = groupData.optJSONObject("discussionThread");

                if (threadObj != null) {
                    thread = Thread.createOrUpdate(realm, threadObj);
                    // An alert containing this phrase leaves the tap on the home screen even when
                    // a discussion thread exists. The same happens when there is no
                    // discussionThread.
                    if (!alert.contains("added you to a team")) {
                        intents.addAll(intentsForThread(thread, context));
                    }
                }

                notificationIntent = PendingIntent.getActivities(context, 0, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case TYPE_NEW_THREAD:
                threadData = null;
                try {
                    threadData = value.getJSONObject(THREAD_DATA);
                } catch (JSONException e) {
                    Timber.e(e, String.valueOf(e.getMessage()));
                }

                thread = Thread.createOrUpdate(realm, threadData);
                title = context.getResources().getString(R.string.workspace_new_topic);
                // The large icon is the thread user's avatar, and the tap opens the thread through
                // intentsForThread.
                largeIconUrl = thread.getUser().db.getAvatar();
                intents.addAll(intentsForThread(thread, context));

                notificationIntent = PendingIntent.getActivities(context, 0, intents.toArray(new Intent[intents.size()]), PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case TYPE_COMMENDATION:
                // Sets its own title and then falls into default, which opens only the home
                // screen. Unknown types keep the generic title.
                title = context.getString(R.string.commendation_new_commendation);
            default:
                notificationIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
        }

        // The inbox style reads the shared threads map, so it can summarize alerts from earlier
        // payloads as well as this one, and it is null when the map is empty.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(CustomNetworkValues.ThemeColor())
                .setContentTitle(title)
                .setContentText(alert)
                .setContentIntent(notificationIntent)
                .setDeleteIntent(getDeleteIntent(context))
                .setOnlyAlertOnce(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(buildInboxStyle(realm, context.getResources()));

        if (accountDB != null && accountDB.getUser() != null) {
            // The notification is posted from the image load callbacks, not here.
            fetchImageAndCreateNotification(context, largeIconUrl, mBuilder);
        }

        BadgesSingleton.getInstance().recalculateApplicationBadgeCount();
    }

    // Removing the notification broadcasts the notif_cancelled action to
    // NotificationCancelledReceiver. Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier
    // delete intent.
    private PendingIntent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationCancelledReceiver.class);
        intent.setAction("notif_cancelled");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    }

    // Builds the intents placed after home in the back stack for a thread, chosen by the type of
    // its group. Announcement threads open with reply disabled, and unlock groups open home with
    // the group id. Groups outside FAST_CHAT_GROUPS open the workspace and then the thread, and
    // fast chat groups open only the thread. With no stored group the list stays empty, the case
    // is logged and the parent's last activity is not updated.
    private List<Intent> intentsForThread(Thread thread, Context context) {
        List<Intent> ret = new ArrayList<>();

        GroupDB group = GroupDBGetter.with()._idEqualTo(thread.db.getGid()).get();
        OpenThreadIntent openThreadIntent = new OpenThreadIntent(context).withId(thread.db.get_id());
        if (group != null) {
            int groupType = group.getGroupType();
            if (group.getGroupType() == GroupType.Announcement) {
                ret.add(openThreadIntent.disableReply());
            } else if (group.getGroupType() == GroupType.Unlock) {
                Intent activityIntent = new Intent(context, HomeActivity2.class);
                activityIntent.putExtra("com.syvavia.eko.GROUP_ID", group.get_id());
                ret.clear();
                ret.add(activityIntent);
            } else if (!GroupType.FAST_CHAT_GROUPS.contains(groupType)) {
                Intent activityIntent = new Intent(context, WorkspaceActivity.class);
                activityIntent.putExtra("com.syvavia.eko.GROUP_ID", group.get_id());
                ret.add(activityIntent);
                ret.add(openThreadIntent);
            } else {
                ret.add(openThreadIntent);
            }
            thread.updateParentLastActivity();
        } else {
            String errorMessage = String.format("groupDB == null for thread: %s", thread.db);
            Timber.e(new Exception(errorMessage), errorMessage);
        }

        return ret;
    }

    // Wraps a single form details intent in a list that the caller appends to its back stack.
    private List<Intent> intentsForForm(final String formId, Context context) {
        final Intent formInformationIntent = new OpenFormInformationIntent(context).setFormId(formId);
        return new ArrayList<Intent>(){{
            add(formInformationIntent);
        }};
    }

    // Wraps a single workspace intent carrying the group id in a list for the caller's back stack.
    private List<Intent> intentsForGroup(Group group, Context context) {
        final Intent groupIntent = new Intent(context, WorkspaceActivity.class);
        groupIntent.putExtra("com.syvavia.eko.GROUP_ID", group.db.get_id());

        return new ArrayList<Intent>(){{
            add(groupIntent);
        }};
    }

    // Returns null when no alerts are recorded. With one thread it lists up to its last seven
    // alerts and, past seven, adds a summary with the total; for example, ten alerts give start
    // index 3, lines for alerts 3 to 9 and a summary of 10. With several threads it writes one
    // line per thread, with the name in bold followed by the latest alert, plus a title counting
    // all alerts and threads.
    private NotificationCompat.InboxStyle buildInboxStyle(Realm realm, Resources resources) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();

        if (threads.size() == 0) {
            style = null;
        } else if (threads.size() == 1) {
            for(String key : threads.keySet()) {
                ArrayList<String> array = threads.get(key);
                int startIndex = 0;
                if (array.size() > 7) {
                    startIndex = array.size() - 7;
                    style.setSummaryText(String.format(resources.getString(R.string.general_new_messages), array.size()));
                }
                for (int ii=startIndex; ii < array.size(); ++ii) {
                    style.addLine(array.get(ii));
                }
            }
        } else {
            int newMessageCount = 0;
            int threadCount = threads.size();
            for (String key: threads.keySet()) {
                ArrayList<String> array = threads.get(key);
                if (array != null && array.size() != 0) {
                    newMessageCount += array.size();

                    if (array.size() != 0) {
                        // Threads missing from the database get no line but still count toward
                        // both numbers in the title.
                        if (ThreadDBGetter.with()._idEqualTo(key).get() == null) {
                            continue;
                        }
                        String threadName = ThreadDBGetter.with()._idEqualTo(key).get().getName();
                        String latestMessage = array.get(array.size() - 1);
                        style.addLine(applyStyle(threadName, latestMessage));
                    }
                }
            }
            style.setBigContentTitle(String.format(resources.getString(R.string.general_new_messages_in_topics), newMessageCount, threadCount));
        }
        return style;
    }

    private CharSequence applyStyle(String threadName, String message) {
        // Two spaces separate the name from the alert, and only the name's characters are bold;
        // for the name "Ops" the span covers indexes 0 to 3.
        SpannableString ss = new SpannableString(threadName + "  " + message);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        ss.setSpan(bold, 0, threadName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    // Reads the system large icon size and loads the image at that width and height. Glide
    // requires into to run on the main thread, so the request starts from a post there. Each of
    // the ready, cleared and failed callbacks posts the notification, with the bitmap as the large
    // icon only when it loaded.
    private void fetchImageAndCreateNotification(final Context context, final String url, final NotificationCompat.Builder builder) {
        int px = context.getResources().getDimensionPixelOffset(android.R.dimen.notification_large_icon_height);
        int pw = context.getResources().getDimensionPixelOffset(android.R.dimen.notification_large_icon_width);
        final BitmapRequestBuilder<?, Bitmap> bitmapBitmapRequestBuilder = GlideUtil.load(context, url);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        final int finalPw = pw;
        final int finalPx = px;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // SimpleTarget takes the width first and then the height, matching the two
                // dimensions read above.
                bitmapBitmapRequestBuilder.into(new SimpleTarget<Bitmap>(finalPw, finalPx) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Timber.i("Notification large icon: %s", url);
                        builder.setLargeIcon(resource);
                        showNotification(context, NOTIF_ID,  builder.build());
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Timber.e(new Exception(), "onLoadCleared: %s", url);
                        showNotification(context, NOTIF_ID, builder.build());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Timber.e(e, "");
                        showNotification(context, NOTIF_ID, builder.build());
                    }
                });
            }
        });
    }

    // Notifying with an id that is already shown replaces that notification, and every call here
    // passes NOTIF_ID.
    private void showNotification(Context context, int id, Notification notification) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.notify(id, notification);
    }
}
