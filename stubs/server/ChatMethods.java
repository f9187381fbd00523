/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): groups, threads and messages as the home list and
 * the chat screen use them. thread.sync and message.sync are upserts by the app's _id; what one
 * user changes reaches the other members' devices as "enqueue" (kept per device until acked),
 * read marks as "thread.update" and typing as "thread.typeAlert".
 */
final class ChatMethods {
    private ChatMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("group.query", (s, p) -> {
            String me = Rpc.me(s);
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject g : st.groups.values()) {
                if (st.members.get(g.getString("_id")).contains(me)) mine.add(g);
            }
            JSONArray out = new JSONArray();
            for (JSONObject g : Views.page(mine, new JSONObject(), "lastActivity")) {
                out.put(Views.group(st, g.getString("_id"), me));
            }
            return out;
        });

        // The groups on the user's home: those the user is in and has not archived, as group.query lists them.
        rpc.on("group.getAllHome", (s, p) -> {
            String me = Rpc.me(s);
            List<JSONObject> home = new ArrayList<>();
            for (JSONObject g : st.groups.values()) {
                String gid = g.getString("_id");
                if (st.members.get(gid).contains(me) && !st.state(me, gid).optBoolean("archived")) home.add(g);
            }
            JSONArray out = new JSONArray();
            for (JSONObject g : Views.page(home, new JSONObject(), "lastActivity")) {
                out.put(Views.group(st, g.getString("_id"), me));
            }
            return out;
        });

        rpc.on("group.get", (s, p) -> Views.group(st, visibleGroup(st, Rpc.me(s), p.optString(0)), Rpc.me(s)));

        rpc.on("thread.get", (s, p) -> Views.thread(st, visibleThread(st, Rpc.me(s), p.optString(0)), Rpc.me(s)));

        rpc.on("thread.query", (s, p) -> {
            String me = Rpc.me(s);
            String gid = visibleGroup(st, me, p.optJSONObject(0) != null ? p.optJSONObject(0).optString("gid") : "");
            JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : st.threadsOf(gid)) {
                boolean archived = st.state(me, t.getString("_id")).optBoolean("archived");
                if (!opts.has("archived") || opts.optBoolean("archived") == archived) list.add(t);
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : Views.page(list, opts, "lastActivity")) out.put(Views.thread(st, t.getString("_id"), me));
            return out;
        });

        rpc.on("thread.sync", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject in = p.optJSONObject(0);
            if (in == null) throw new Failure("Missing thread");
            String tid = in.optString("_id", "");
            JSONObject t = st.threads.get(tid);
            boolean isNew = t == null;
            if (isNew) {
                String gid = visibleGroup(st, me, in.optString("gid"));
                if (!st.members.get(gid).contains(me)) throw new Failure("Join the group to post in it");
                t = st.addThread(tid.isEmpty() ? Store.newId() : tid, gid, me, in.optString("name"),
                        in.optString("type", ""), System.currentTimeMillis());
                st.groups.get(gid).put("lastActivity", t.getLong("created"));
            } else {
                visibleThread(st, me, tid);
            }
            for (String k : new String[] {"name", "details", "attachments"}) if (in.has(k)) t.put(k, in.get(k));
            HubMethods.storePoll(t, in.optJSONObject("poll"), me);
            if (in.has("isFavorite")) st.state(me, t.getString("_id")).put("isFavorite", in.optBoolean("isFavorite"));
            String gid = t.getString("gid");
            st.enqueue(st.members.get(gid), s.deviceId(), Store.items(gid, t.getString("_id"), null, isNew));
            return Views.thread(st, t.getString("_id"), me);
        });

        rpc.on("thread.markRead", (s, p) -> {
            String me = Rpc.me(s);
            String tid = visibleThread(st, me, p.optString(0));
            JSONObject m = st.messages.get(p.optString(1));
            int segment = m != null && tid.equals(m.optString("tid")) ? m.optInt("threadSegment")
                    : st.threadMessages.get(tid).size() - 1;
            st.markRead(me, tid, segment);
            Set<String> members = st.members.get(st.threads.get(tid).getString("gid"));
            st.push(members, s, "thread.update", viewer -> Views.thread(st, tid, viewer));
            return Views.thread(st, tid, me);
        });

        rpc.on("thread.typeAlert", (s, p) -> {
            String me = Rpc.me(s);
            String tid = visibleThread(st, me, p.optString(0));
            List<String> others = new ArrayList<>(st.members.get(st.threads.get(tid).getString("gid")));
            others.remove(me);
            JSONObject alert = new JSONObject().put("tid", tid).put("user", Views.user(st, me, false));
            st.push(others, s, "thread.typeAlert", viewer -> alert);
            return null;
        });

        rpc.on("message.query", (s, p) -> {
            String me = Rpc.me(s);
            String tid = visibleThread(st, me, p.optJSONObject(0) != null ? p.optJSONObject(0).optString("tid") : "");
            JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            // Messages have no lastActivity: the app's sort {lastActivity: 1} means thread order.
            JSONObject sort = opts.optJSONObject("sort");
            int dir = sort != null && sort.keys().hasNext() ? sort.optInt(sort.keys().next(), 1) : 1;
            JSONObject o = new JSONObject().put("skip", opts.optInt("skip")).put("limit", opts.optInt("limit"))
                    .put("sort", new JSONObject().put("threadSegment", dir));
            List<JSONObject> list = new ArrayList<>();
            for (String mid : st.threadMessages.get(tid)) list.add(st.messages.get(mid));
            JSONArray out = new JSONArray();
            for (JSONObject m : Views.page(list, o, "threadSegment")) out.put(Views.message(st, m.getString("_id")));
            return out;
        });

        rpc.on("message.get", (s, p) -> {
            JSONObject m = st.messages.get(p.optString(0));
            if (m == null || !st.canSee(Rpc.me(s), m.optString("gid"))) throw new Failure("Message not found");
            return Views.message(st, m.getString("_id"));
        });

        rpc.on("message.sync", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject in = p.optJSONObject(0);
            if (in == null) throw new Failure("Missing message");
            String mid = in.optString("_id", "");
            JSONObject m = st.messages.get(mid);
            boolean isNew = m == null;
            long now = System.currentTimeMillis();
            if (isNew) {
                String tid = visibleThread(st, me, in.optString("tid"));
                if (!st.members.get(st.threads.get(tid).getString("gid")).contains(me)) {
                    throw new Failure("Join the group to post in it");
                }
                m = new JSONObject().put("_id", mid.isEmpty() ? Store.newId() : mid).put("tid", tid).put("uid", me)
                        .put("type", in.optString("type", "text")).put("data", in.optString("data"));
                st.addMessage(m, now);
            } else if (!me.equals(m.optString("uid"))) {
                throw new Failure("You can only change your own messages");
            }
            String before = isNew ? null : m.optString("data");
            if (!isNew && in.has("data")) m.put("data", in.optString("data"));
            if (in.has("ratio")) m.put("ratio", in.optDouble("ratio", 0));
            JSONObject meta = in.optJSONObject("meta");
            if (meta != null) {
                JSONObject old = m.optJSONObject("meta") != null ? m.optJSONObject("meta") : new JSONObject();
                for (Iterator<String> it = meta.keys(); it.hasNext(); ) {
                    String k = it.next();
                    old.put(k, meta.get(k));
                }
                m.put("meta", old.put("_id", m.getString("_id")));
            }
            if (in.optBoolean("deleted")) m.put("deleted", true).put("data", "deleted");
            else if (before != null && "text".equals(m.optString("type")) && !before.equals(m.optString("data"))) {
                m.put("lastEdited", now);
            }
            st.enqueue(st.members.get(m.getString("gid")), s.deviceId(),
                    Store.items(m.getString("gid"), m.getString("tid"), m.getString("_id"), isNew));
            return Views.message(st, m.getString("_id"));
        });

        rpc.on("form.getTemplates", (s, p) -> s.userId() == null ? new JSONArray() : st.formTemplates);
    }

    /** The group id if the user may see it, else a "Group not found" failure. */
    static String visibleGroup(Store st, String uid, String gid) {
        if (!st.canSee(uid, gid)) throw new Failure("Group not found");
        return gid;
    }

    /** The thread id if the user may see its group, else a "Thread not found" failure. */
    static String visibleThread(Store st, String uid, String tid) {
        JSONObject t = st.threads.get(tid);
        if (t == null || !st.canSee(uid, t.optString("gid"))) throw new Failure("Thread not found");
        return tid;
    }
}
