/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import io.agora.rtc.RtcEngine;
import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): calls (notes/protocol.md 3.11). A call belongs to a
 * group; a direct chat's call is "direct", any other group's is "group". Its creator is in it at
 * once and the other members are told ("voip.directCall" / "voip.groupCall") while it rings; a
 * member joins it, rejects it (a direct call then ends) or leaves the call he is in (no call id:
 * the server knows it). A direct call ends when either side leaves, a group call when its last
 * participant leaves; the members are told ("voip.callEnded"). Members away get pushes:
 * INCOMING_CALL while it rings, INCOMING_CALL_CANCELED when it ends unanswered, else _ENDED. The
 * server also plays the media server's part: it tells the call engine stand-in, when it runs in
 * this process, who is in each call's channel. {@link #as} runs a method as a given user, as that
 * user's client would (tests use it for a second user).
 */
public final class VoipMethods {
    private VoipMethods() {
    }

    /** One call method, run as uid; skip is the calling connection (not pushed to), or null. */
    interface Method {
        Object call(Store st, String uid, JSONArray p, Session skip) throws Exception;
    }

    private static final Map<String, Method> METHODS = new TreeMap<>();

    static {
        METHODS.put("create", VoipMethods::create);
        METHODS.put("join", VoipMethods::join);
        METHODS.put("leave", (st, me, p, skip) -> {
            JSONObject c = current(st, me);
            if (c == null) throw new Failure("You are not in a call");
            return leave(st, c, me);
        });
        METHODS.put("reject", VoipMethods::reject);
        METHODS.put("getActiveCalls", (st, me, p, skip) -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : st.calls.values()) if (visible(st, c, me)) out.put(Views.pub(c));
            return out;
        });
        METHODS.put("resetStartDate", (st, me, p, skip) -> {
            JSONObject c = member(st, me, p.optString(0));
            if (!strings(c, "$in").contains(me)) throw new Failure("You are not in this call");
            return c.put("startedAt", System.currentTimeMillis()).getLong("startedAt");
        });
        METHODS.put("getUsers", (st, me, p, skip) -> {
            String gid = ChatMethods.visibleGroup(st, me, p.optString(0));
            for (JSONObject c : st.calls.values()) {
                if (c.optBoolean("isActive") && gid.equals(c.optString("gid"))) return Views.users(st, strings(c, "$in"));
            }
            return Views.users(st, st.members.get(gid));
        });
        METHODS.put("setUserVideoMode", (st, me, p, skip) -> {
            JSONObject c = member(st, me, p.optString(0));
            JSONArray video = c.optJSONArray("$video") != null ? c.getJSONArray("$video") : new JSONArray();
            List<String> on = Store.strings(video);
            on.remove(me);
            if (p.optBoolean(1)) on.add(me);
            c.put("$video", new JSONArray(on));
            return p.optBoolean(1);
        });
    }

    static void register(Rpc rpc) {
        for (Map.Entry<String, Method> e : METHODS.entrySet()) {
            Method m = e.getValue();
            rpc.on("voip." + e.getKey(), (s, p) -> m.call(rpc.store, Rpc.me(s), p, s));
        }
    }

    /** Runs voip.&lt;method&gt; as the user uid (pushing to all of the users' connections). */
    public static Object as(Store st, String uid, String method, Object... params) throws Exception {
        synchronized (st) {
            return METHODS.get(method).call(st, uid, new JSONArray(params), null);
        }
    }

    /** [gid, mode]: a new call of the group with its creator in it; rings the other members. */
    private static Object create(Store st, String me, JSONArray p, Session skip) throws Exception {
        String gid = p.optString(0), mode = p.optString(1, "both");
        if (!st.groups.containsKey(gid) || !st.members.get(gid).contains(me)) throw new Failure("Group not found");
        if (current(st, me) != null) throw new Failure("You are already in a call");
        for (JSONObject c : st.calls.values()) {
            if (c.optBoolean("isActive") && gid.equals(c.optString("gid"))) throw new Failure("This chat already has a call");
        }
        JSONObject g = st.groups.get(gid), u = st.users.get(me);
        boolean direct = "direct_chat".equals(g.optString("type"));
        int limit = st.network.optInt("video".equals(mode) ? "videoCallLimit" : "voiceCallLimit", Integer.MAX_VALUE);
        if (st.members.get(gid).size() > limit) throw new Failure("This chat has more people than a call takes (" + limit + ")");
        long now = System.currentTimeMillis();
        String cid = Store.newId();
        JSONObject c = new JSONObject().put("_id", cid).put("uid", me).put("gid", gid)
                .put("type", direct ? "direct" : "group").put("mode", mode).put("agoraCallId", cid)
                .put("name", direct ? (u.optString("firstname") + " " + u.optString("lastname")).trim() : g.optString("name"))
                .put("encryptionKey", "").put("createdAt", now).put("createdTimestamp", now)
                .put("serverTimestamp", String.valueOf(now)).put("startedAt", 0L).put("isActive", true)
                .put("$in", new JSONArray()).put("$rejected", new JSONArray());
        st.calls.put(cid, c);
        enter(c, me);
        st.push(others(st, c, me), skip, direct ? "voip.directCall" : "voip.groupCall", viewer -> Views.pub(c));
        push(st, c, me, "INCOMING_CALL", u.optString("firstname") + " is calling " + (direct ? "you" : g.optString("name")));
        return Views.pub(c);
    }

    /** [cid]: the user joins an active call of a group of his; his other connections stop ringing. */
    private static Object join(Store st, String me, JSONArray p, Session skip) throws Exception {
        JSONObject c = member(st, me, p.optString(0));
        if (!c.optBoolean("isActive")) throw new Failure("The call has ended");
        JSONObject other = current(st, me);
        if (other != null && other != c) throw new Failure("You are already in a call");
        if (c.optLong("startedAt") == 0) c.put("startedAt", System.currentTimeMillis());
        enter(c, me);
        for (Session s : st.live) if (s != skip && me.equals(s.userId())) s.event("voip.otherPickup", Views.pub(c));
        return Views.pub(c);
    }

    /** [cid]: a group call is only no longer offered to the user; a direct call ends. */
    private static Object reject(Store st, String me, JSONArray p, Session skip) throws Exception {
        JSONObject c = member(st, me, p.optString(0));
        if (!c.optBoolean("isActive")) return false;
        if ("group".equals(c.optString("type"))) {
            c.getJSONArray("$rejected").put(me);
            return true;
        }
        c.put("isActive", false);
        for (String uid : strings(c, "$in")) leaveChannel(c, uid);
        c.put("$in", new JSONArray());
        st.push(others(st, c, me), skip, "voip.userRejected", viewer -> new JSONObject().put("_id", c.getString("_id")));
        return true;
    }

    /** The user leaves the call; it ends when it is direct or nobody is left in it. */
    private static Object leave(Store st, JSONObject c, String me) throws Exception {
        List<String> in = strings(c, "$in");
        in.remove(me);
        c.put("$in", new JSONArray(in));
        leaveChannel(c, me);
        if ("direct".equals(c.optString("type")) || in.isEmpty()) {
            c.put("isActive", false);
            for (String uid : in) leaveChannel(c, uid);
            c.put("$in", new JSONArray());
            st.push(st.members.get(c.getString("gid")), null, "voip.callEnded", viewer -> new JSONObject().put("_id", c.getString("_id")));
            boolean answered = c.optLong("startedAt") > 0;
            push(st, c, me, answered ? "INCOMING_CALL_ENDED" : "INCOMING_CALL_CANCELED", answered ? "The call ended"
                    : "Missed call from " + st.users.get(c.optString("uid")).optString("firstname"));
        }
        return true;
    }

    /** The call push {type, alert, meta: the call, threadData: its group's discussion} to the others away. */
    private static void push(Store st, JSONObject c, String me, String type, String alert) throws Exception {
        String tid = st.groups.get(c.getString("gid")).optString("$discussion");
        Pushes.send(st, others(st, c, me), viewer -> Pushes.payload(type, alert).put("meta", Views.pub(c))
                .put("threadData", Views.thread(st, tid, viewer)));
    }

    private static void enter(JSONObject c, String uid) throws Exception {
        if (strings(c, "$in").contains(uid)) return;
        c.getJSONArray("$in").put(uid);
        try {
            RtcEngine.userJoined(c.getString("agoraCallId"), agoraUid(uid));
        } catch (LinkageError noEngine) {
            // The server runs alone: no call engine in this process.
        }
    }

    private static void leaveChannel(JSONObject c, String uid) throws Exception {
        try {
            RtcEngine.userOffline(c.getString("agoraCallId"), agoraUid(uid));
        } catch (LinkageError noEngine) {
            // The server runs alone: no call engine in this process.
        }
    }

    /** The app's media id of a user: the last six hex digits of the user id. */
    static int agoraUid(String uid) {
        return (int) Long.parseLong(uid.substring(uid.length() - 6), 16);
    }

    /** The active call the user is in, or null. */
    private static JSONObject current(Store st, String uid) {
        for (JSONObject c : st.calls.values()) if (c.optBoolean("isActive") && strings(c, "$in").contains(uid)) return c;
        return null;
    }

    /** A call still ringing for, or joinable by, the user (or the one he is in). */
    private static boolean visible(Store st, JSONObject c, String uid) {
        Set<String> members = st.members.get(c.optString("gid"));
        return c.optBoolean("isActive") && members != null && members.contains(uid) && !strings(c, "$rejected").contains(uid);
    }

    /** The call, if it is of a group the user belongs to; else a "Call not found" failure. */
    private static JSONObject member(Store st, String uid, String cid) {
        JSONObject c = st.calls.get(cid);
        if (c == null || !st.members.get(c.optString("gid")).contains(uid)) throw new Failure("Call not found");
        return c;
    }

    private static List<String> others(Store st, JSONObject c, String uid) {
        List<String> out = new ArrayList<>(st.members.get(c.optString("gid")));
        out.remove(uid);
        return out;
    }

    private static List<String> strings(JSONObject c, String key) {
        return Store.strings(c.optJSONArray(key));
    }
}
