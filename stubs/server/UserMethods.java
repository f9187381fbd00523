/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): user.* methods for the signed-in user — profile,
 * password, push registration, favourite contacts and the per-device event queue acks.
 */
final class UserMethods {
    private UserMethods() {
    }

    /** Profile keys user.update may change. */
    private static final String[] EDITABLE = {"avatar", "coverPhoto", "status", "position", "firstname",
            "lastname", "mood_sticker", "about", "goal", "reachabilityStatus"};

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("user.get", (s, p) -> {
            Rpc.me(s);
            JSONObject u = Views.user(st, p.optString(0), false);
            if (u == null) throw new Failure("User not found");
            return u;
        });

        rpc.on("user.update", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject in = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
            JSONObject rec = st.users.get(me);
            if (in.has("position") && !st.network.optBoolean("allow_title_update")) {
                throw new Failure("Changing the job title is not allowed in this network");
            }
            for (String k : EDITABLE) if (in.has(k)) rec.put(k, in.optString(k));
            JSONObject ns = in.optJSONObject("notificationSettings");
            if (ns != null) {
                int seconds = ns.optInt("all");
                rec.put("$snoozeUntil", seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L);
            }
            return Views.user(st, me, true);
        });

        rpc.on("user.updatePassword", (s, p) -> {
            String me = Rpc.me(s);
            if (!st.network.optBoolean("allow_password_update")) throw new Failure("Password changes are disabled");
            if (!st.checkPassword(me, p.optString(1))) throw new Failure("Current password is incorrect");
            if (p.optString(0).length() < 6) throw new Failure("Password must be at least 6 characters");
            st.setPassword(me, p.optString(0));
            return true;
        });

        rpc.on("user.registerDevicePushNotification", (s, p) -> {
            Store.Device d = st.device(s);
            d.pushToken = p.isNull(0) ? null : p.optString(0);
            d.provider = p.optString(1);
            return true;
        });

        rpc.on("user.clearDeviceQueue", (s, p) -> {
            Rpc.me(s);
            Store.Device d = st.device(s);
            JSONArray acks = p.optJSONArray(0) != null ? p.optJSONArray(0) : new JSONArray();
            for (int i = 0; i < acks.length(); i++) {
                JSONObject a = acks.optJSONObject(i);
                if (a != null) d.queue.remove(a.optString("type") + "/" + a.optString("_id"));
            }
            return null;
        });

        // The app could not apply its queue: drop it and queue every group of the user again
        // (each group carries its discussion and latest thread), delivered on the next connect.
        rpc.on("user.resetDeviceQueue", (s, p) -> {
            String me = Rpc.me(s);
            StubServer.log("device %s reset its queue: %s", s.deviceId(), p.optString(0));
            Store.Device d = st.device(s);
            d.queue.clear();
            for (Iterator<String> it = st.groups.keySet().iterator(); it.hasNext(); ) {
                String gid = it.next();
                if (st.members.get(gid).contains(me)) d.queue.put("group/" + gid, false);
            }
            return null;
        });

        rpc.on("user.getContacts", (s, p) -> Views.users(st, st.contacts.get(Rpc.me(s))));
    }
}
