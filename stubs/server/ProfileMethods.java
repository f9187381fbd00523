/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): the profile and settings methods — personal photos
 * ({@code $images} of the user record), custom profile fields (the user's {@code extras}, keyed by
 * the network's userProfileFields ids), clearing every unread, the signed-in devices and the admin
 * console's token.
 */
final class ProfileMethods {
    private ProfileMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("user.getImages", (s, p) -> {
            Rpc.me(s);
            JSONObject rec = st.users.get(p.optString(0));
            if (rec == null) throw new Failure("User not found");
            return images(rec);
        });

        rpc.on("user.addImage", (s, p) -> {
            String key = p.optString(0);
            if (key.isEmpty()) throw new Failure("No image");
            images(st.users.get(Rpc.me(s))).put(new JSONObject().put("_id", Store.newId()).put("imageKey", key));
            return true;
        });

        rpc.on("user.removeImage", (s, p) -> {
            JSONArray images = images(st.users.get(Rpc.me(s)));
            for (int i = 0; i < images.length(); i++) {
                if (images.getJSONObject(i).optString("_id").equals(p.optString(0))) {
                    images.remove(i);
                    return true;
                }
            }
            throw new Failure("Image not found");
        });

        rpc.on("user.updateProfileField", (s, p) -> {
            JSONObject rec = st.users.get(Rpc.me(s));
            JSONObject field = null;
            JSONArray fields = st.network.optJSONArray("userProfileFields");
            for (int i = 0; fields != null && i < fields.length(); i++) {
                if (fields.getJSONObject(i).optString("_id").equals(p.optString(0))) field = fields.getJSONObject(i);
            }
            if (field == null) throw new Failure("Unknown profile field");
            if (!field.optBoolean("editable")) throw new Failure(field.optString("name") + " can't be changed");
            if (!rec.has("extras")) rec.put("extras", new JSONObject());
            rec.getJSONObject("extras").put(p.optString(0), p.optString(1));
            return true;
        });

        // Every thread of the user's groups is read up to its last message.
        rpc.on("user.clearAllNotifications", (s, p) -> {
            String me = Rpc.me(s);
            for (JSONObject t : st.threads.values()) {
                String tid = t.getString("_id");
                if (st.members.get(t.getString("gid")).contains(me) && st.threadMessages.containsKey(tid)) {
                    st.markRead(me, tid, st.threadMessages.get(tid).size() - 1);
                }
            }
            return null;
        });

        rpc.on("user.getDevices", (s, p) -> {
            String me = Rpc.me(s);
            st.device(s);
            JSONArray a = new JSONArray();
            for (Store.Device d : st.devices.values()) {
                if (!me.equals(d.uid)) continue;
                a.put(new JSONObject().put("_id", d.id).put("model", d.model).put("type", d.type)
                        .put("appVersion", d.appVersion).put("lastOnline", d.lastOnline));
            }
            return a;
        });

        rpc.on("user.removeDevice", (s, p) -> {
            String me = Rpc.me(s);
            Store.Device d = st.devices.get(p.optString(0));
            if (d == null || !me.equals(d.uid)) throw new Failure("Device not found");
            st.devices.remove(d.id);
            return true;
        });

        // A one-shot token that signs the user in to the web console.
        rpc.on("user.generateUserToken", (s, p) -> {
            String token = Store.newId();
            st.tokens.put(token, Rpc.me(s));
            return token;
        });
    }

    private static JSONArray images(JSONObject rec) throws Exception {
        if (!rec.has("$images")) rec.put("$images", new JSONArray());
        return rec.getJSONArray("$images");
    }
}
