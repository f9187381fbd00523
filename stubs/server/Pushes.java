/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): push notifications. A device that registered a push
 * token (user.registerDevicePushNotification) and whose user has no open connection gets, for each
 * new message of someone else queued to it, the payload the app's push receiver reads (the FCM
 * data entry "data": {type:"NEW_MESSAGE", alert, threadData}), kept in {@link Store.Device#pushes}
 * until the push channel (in tests, the Firebase stand-in) takes it. None while the user has
 * snoozed notifications (user.update notificationSettings.all).
 */
final class Pushes {
    private Pushes() {
    }

    /** Called by {@link Store#enqueue} for a device that none of its user's connections holds. */
    static void offline(Store st, Store.Device d, Map<String, Boolean> items) throws JSONException {
        if (d.pushToken == null || st.users.get(d.uid).optLong("$snoozeUntil") > System.currentTimeMillis()) return;
        for (Map.Entry<String, Boolean> e : items.entrySet()) {
            if (!e.getValue() || !e.getKey().startsWith("message/")) continue;
            JSONObject m = st.messages.get(e.getKey().substring("message/".length()));
            if (m == null || d.uid.equals(m.optString("uid"))) continue;
            JSONObject sender = st.users.get(m.optString("uid"));
            String name = sender == null ? "" : sender.optString("firstname");
            String alert = "text".equals(m.optString("type")) ? name + ": " + m.optString("data")
                    : name + " sent a " + m.optString("type");
            d.pushes.add(new JSONObject().put("type", "NEW_MESSAGE").put("alert", alert)
                    .put("threadData", Views.thread(st, m.optString("tid"), d.uid)).toString());
        }
    }
}
