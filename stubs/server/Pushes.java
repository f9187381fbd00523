/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): push notifications. A device that registered a push
 * token (user.registerDevicePushNotification) and whose user has no open connection gets, for each
 * event of someone else, the payload the app's push receiver (Receivers/NotificationBuilder) reads:
 * the FCM data entry "data": {type, alert, ...}, kept in {@link Store.Device#pushes} until the
 * push channel (in tests, the Firebase stand-in) takes it. Queued items give NEW_MESSAGE (or
 * NEW_BROADCAST_MESSAGE in an announcement group) and COMMENDATION, a new topic NEW_THREAD
 * (threadData); {@link #send} gives NEW_GROUP (groupData), FORM_CREATE / FORM_UPDATE (form) and
 * INCOMING_CALL, INCOMING_CALL_CANCELED / _ENDED (meta: the call, threadData). None while the
 * user has snoozed notifications (user.update notificationSettings.all).
 */
final class Pushes {
    private Pushes() {
    }

    /** Called by {@link Store#enqueue} for a device that none of its user's connections holds. */
    static void offline(Store st, Store.Device d, Map<String, Boolean> items) throws JSONException {
        if (!reachable(st, d)) return;
        for (Map.Entry<String, Boolean> e : items.entrySet()) {
            String id = e.getKey().substring(e.getKey().indexOf('/') + 1);
            if (!e.getValue()) continue;
            if (e.getKey().startsWith("message/")) {
                JSONObject m = st.messages.get(id);
                if (m == null || d.uid.equals(m.optString("uid"))) continue;
                String alert = "text".equals(m.optString("type")) ? name(st, m.optString("uid")) + ": " + m.optString("data")
                        : name(st, m.optString("uid")) + " sent a " + m.optString("type");
                boolean broadcast = "announcement".equals(st.groups.get(m.optString("gid")).optString("type"));
                d.pushes.add(payload(broadcast ? "NEW_BROADCAST_MESSAGE" : "NEW_MESSAGE", alert)
                        .put("threadData", Views.thread(st, m.optString("tid"), d.uid)).toString());
            } else if (e.getKey().startsWith("thread/")) {
                JSONObject t = st.threads.get(id);
                if (t == null || d.uid.equals(t.optString("uid"))) continue;
                d.pushes.add(payload("NEW_THREAD", name(st, t.optString("uid")) + " started the topic " + t.optString("name"))
                        .put("threadData", Views.thread(st, id, d.uid)).toString());
            } else if (e.getKey().startsWith("commendation/")) {
                JSONObject c = st.commendations.get(id);
                if (c == null) continue;
                d.pushes.add(payload("COMMENDATION", name(st, c.optString("fromUserId")) + " gave you a thumbs up: "
                        + c.optString("type")).toString());
            }
        }
    }

    /** Keeps the payload rendered for each user for every such device of the given users. */
    static void send(Store st, Collection<String> uids, Store.Render payload) throws JSONException {
        for (Store.Device d : st.devices.values()) {
            if (d.uid != null && uids.contains(d.uid) && !st.isOnline(d.uid) && reachable(st, d)) {
                d.pushes.add(payload.of(d.uid).toString());
            }
        }
    }

    /** A push {type, alert}. */
    static JSONObject payload(String type, String alert) throws JSONException {
        return new JSONObject().put("type", type).put("alert", alert);
    }

    /** A user's first name ("" when unknown). */
    static String name(Store st, String uid) {
        JSONObject u = st.users.get(uid);
        return u == null ? "" : u.optString("firstname");
    }

    private static boolean reachable(Store st, Store.Device d) {
        return d.pushToken != null && st.users.get(d.uid).optLong("$snoozeUntil") <= System.currentTimeMillis();
    }
}
