/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): group chats, direct messages and workspaces — create,
 * members, names and cover photos, notification levels, archiving, topics' archive state, media
 * and engagement (notes/protocol.md 3.3). Changes reach every member's devices as "enqueue".
 */
final class GroupMethods {
    private GroupMethods() {
    }

    private static final List<String> LEVELS = Arrays.asList("all", "low", "none");

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("group.create", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject in = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
            String type = in.optString("type");
            Set<String> uids = new LinkedHashSet<>();
            uids.add(me);
            for (String uid : Store.strings(p.optJSONArray(1))) {
                if (!st.users.containsKey(uid)) throw new Failure("User not found");
                uids.add(uid);
            }
            if (type.equals("direct_chat")) {
                if (uids.size() != 2) throw new Failure("A direct message needs one other person");
                for (JSONObject g : st.groups.values()) {
                    if (type.equals(g.optString("type")) && st.members.get(g.getString("_id")).equals(uids)) {
                        st.state(me, g.getString("_id")).put("archived", false);
                        return created(st, g.getString("_id"), me);
                    }
                }
            } else if (!Arrays.asList("group_chat", "private", "public", "public_workspace").contains(type)) {
                throw new Failure("Unknown group type " + type);
            } else if (uids.size() < 2) {
                throw new Failure("Pick at least one person");
            }
            JSONObject g = new JSONObject().put("type", type).put("name", in.optString("name"))
                    .put("picture", in.optString("picture")).put("showEngagement", type.equals("private"))
                    .put("$owner", me);
            String gid = st.addGroup(g, uids, me, System.currentTimeMillis()).getString("_id");
            changed(st, s, gid, st.members.get(gid));
            uids.remove(me);
            added(st, gid, me, uids);
            return created(st, gid, me);
        });

        rpc.on("group.update", (s, p) -> {
            String me = Rpc.me(s);
            String gid = member(st, me, p.optString(0));
            JSONObject in = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            JSONObject g = st.groups.get(gid);
            if (in.has("name")) {
                if (in.optString("name").trim().isEmpty()) throw new Failure("The name cannot be empty");
                g.put("name", in.optString("name").trim());
            }
            if (in.has("picture")) g.put("picture", in.optString("picture"));
            changed(st, s, gid, st.members.get(gid));
            return Views.group(st, gid, me);
        });

        rpc.on("group.getUsers", (s, p) -> Views.users(st, st.members.get(member(st, Rpc.me(s), p.optString(0)))));

        rpc.on("group.getMembers", (s, p) -> {
            String gid = ChatMethods.visibleGroup(st, Rpc.me(s), p.optString(0));
            JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            List<String> uids = new ArrayList<>(st.members.get(gid));
            int skip = Math.max(0, opts.optInt("skip")), limit = opts.optInt("limit", 0) > 0 ? opts.optInt("limit") : uids.size();
            JSONArray data = new JSONArray();
            for (String uid : uids.subList(Math.min(skip, uids.size()), Math.min(uids.size(), skip + limit))) {
                JSONObject u = st.users.get(uid);
                JSONObject row = new JSONObject();
                for (String k : new String[] {"_id", "email", "firstname", "lastname", "position", "avatar"}) row.put(k, u.optString(k));
                data.put(row.put("lastActivity", u.optLong("lastActivity")).put("hasLoggedInOnce", st.isOnline(uid)
                        || u.optLong("lastActivity") > 0));
            }
            return new JSONObject().put("total", uids.size()).put("data", data);
        });

        rpc.on("group.addUser", (s, p) -> {
            String me = Rpc.me(s);
            String gid = member(st, me, p.optString(0));
            String uid = p.optString(1);
            if (!st.users.containsKey(uid)) throw new Failure("User not found");
            if (st.groups.get(gid).optString("type").equals("direct_chat")) throw new Failure("A direct message has two people");
            boolean isNew = st.members.get(gid).add(uid);
            changed(st, s, gid, st.members.get(gid));
            if (isNew) added(st, gid, me, Set.of(uid));
            return Views.group(st, gid, me);
        });

        rpc.on("group.removeUser", (s, p) -> {
            String me = Rpc.me(s);
            String gid = member(st, me, p.optString(0));
            String uid = p.optString(1);
            JSONObject g = st.groups.get(gid);
            if (!uid.equals(me) && !me.equals(g.optString("$owner")) && !st.users.get(me).optBoolean("network_admin")) {
                throw new Failure("Only the group's creator can remove members");
            }
            if (!st.members.get(gid).contains(uid)) throw new Failure("Not a member of this group");
            Set<String> before = new HashSet<>(st.members.get(gid));
            st.members.get(gid).remove(uid);
            changed(st, s, gid, before);
            return null;
        });

        rpc.on("group.join", (s, p) -> {
            String me = Rpc.me(s);
            String gid = ChatMethods.visibleGroup(st, me, p.optString(0));
            st.members.get(gid).add(me);
            changed(st, s, gid, st.members.get(gid));
            return null;
        });

        rpc.on("group.leave", (s, p) -> {
            String me = Rpc.me(s);
            String gid = member(st, me, p.optString(0));
            Set<String> before = new HashSet<>(st.members.get(gid));
            st.members.get(gid).remove(me);
            changed(st, s, gid, before);
            return null;
        });

        rpc.on("group.archive", (s, p) -> {
            String me = Rpc.me(s);
            st.state(me, member(st, me, p.optString(0))).put("archived", true);
            return null;
        });

        rpc.on("group.setNotificationSetting", (s, p) -> {
            String me = Rpc.me(s);
            String gid = member(st, me, p.optString(0));
            if (!LEVELS.contains(p.optString(1))) throw new Failure("Unknown notification level");
            st.state(me, gid).put("notification", p.optString(1));
            return Views.group(st, gid, me);
        });

        rpc.on("group.getNotificationSetting", (s, p) -> {
            String me = Rpc.me(s);
            return st.state(me, member(st, me, p.optString(0))).optString("notification", "all");
        });

        rpc.on("group.queryMedia", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject q = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
            String gid = ChatMethods.visibleGroup(st, me, q.optString("gid"));
            List<JSONObject> media = new ArrayList<>();
            for (JSONObject t : st.threadsOf(gid)) {
                for (String mid : st.threadMessages.get(t.getString("_id"))) {
                    JSONObject m = st.messages.get(mid);
                    String type = m.optString("type");
                    if (!m.optBoolean("deleted") && (type.equals("picture") || type.equals("video") || type.equals("file"))) {
                        media.add(new JSONObject().put("lastActivity", m.optLong("created")).put("$m", mid));
                    }
                }
            }
            JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            JSONArray out = new JSONArray();
            for (JSONObject row : Views.page(media, opts, "lastActivity")) {
                JSONObject m = Views.message(st, row.getString("$m"));
                out.put(new JSONObject().put("message", m).put("thread", Views.thread(st, m.getString("tid"), me)));
            }
            return out;
        });

        rpc.on("group.getEngagementByDate", (s, p) -> {
            String gid = ChatMethods.visibleGroup(st, Rpc.me(s), p.optString(0));
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();
            c.setTime(in.parse(p.optString(1)));
            long end = in.parse(p.optString(2)).getTime();
            JSONObject details = new JSONObject();
            for (; c.getTimeInMillis() <= end; c.add(Calendar.DATE, 1)) {
                String d = day.format(c.getTime());
                details.put(d, c.getTimeInMillis() > System.currentTimeMillis() ? JSONObject.NULL : engagement(st, gid, d));
            }
            return new JSONObject().put("details", details);
        });

        rpc.on("group.getEngagement", (s, p) -> {
            String gid = ChatMethods.visibleGroup(st, Rpc.me(s), p.optString(0));
            return new JSONObject().put("engagementPercent",
                    engagement(st, gid, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date())));
        });

        rpc.on("thread.setArchiveState", (s, p) -> {
            String me = Rpc.me(s);
            String tid = ChatMethods.visibleThread(st, me, p.optString(0));
            if ("discussion".equals(st.threads.get(tid).optString("type"))) throw new Failure("The general discussion stays");
            st.state(me, tid).put("archived", p.optBoolean(1));
            return Views.thread(st, tid, me);
        });

        rpc.on("thread.delete", (s, p) -> {
            String me = Rpc.me(s);
            String tid = ChatMethods.visibleThread(st, me, p.optString(0));
            JSONObject t = st.threads.get(tid);
            if (!me.equals(t.optString("uid")) && !st.users.get(me).optBoolean("network_admin")) {
                throw new Failure("Only the topic's creator can delete it");
            }
            if ("discussion".equals(t.optString("type"))) throw new Failure("The general discussion stays");
            st.threads.remove(tid);
            for (String mid : st.threadMessages.remove(tid)) st.messages.remove(mid);
            return null;
        });
    }

    /** The group id if the user is one of its members, else a failure. */
    static String member(Store st, String uid, String gid) {
        ChatMethods.visibleGroup(st, uid, gid);
        if (!st.members.get(gid).contains(uid)) throw new Failure("You are not a member of this group");
        return gid;
    }

    /** Sends the changed group to the devices of the given users (old and new members alike). */
    private static void changed(Store st, Session s, String gid, Set<String> uids) throws Exception {
        st.enqueue(uids, s.deviceId(), Store.items(gid, null, null, false));
    }

    /**
     * group.create's answer: the group without its members, which the caller
     * (GroupViewController.createGroup) fills in itself from the people it picked.
     */
    private static JSONObject created(Store st, String gid, String me) throws Exception {
        JSONObject g = Views.group(st, gid, me);
        g.remove("users");
        return g;
    }

    /** Tells the people me added to the group (not a direct chat) by push, when they are away. */
    private static void added(Store st, String gid, String me, Set<String> uids) throws Exception {
        JSONObject g = st.groups.get(gid);
        if (g.optString("type").equals("direct_chat")) return;
        String alert = Pushes.name(st, me) + " added you to " + (g.optString("name").isEmpty() ? "a group chat" : g.optString("name"));
        Pushes.send(st, uids, viewer -> Pushes.payload("NEW_GROUP", alert).put("groupData", Views.group(st, gid, viewer)));
    }

    /** Share of members who posted in the group on that day (yyyy-MM-dd, server time). */
    private static double engagement(Store st, String gid, String d) {
        Set<String> posters = new HashSet<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JSONObject t : st.threadsOf(gid)) {
            for (String mid : st.threadMessages.get(t.optString("_id"))) {
                JSONObject m = st.messages.get(mid);
                if (d.equals(day.format(new java.util.Date(m.optLong("created"))))) posters.add(m.optString("uid"));
            }
        }
        posters.retainAll(st.members.get(gid));
        return st.members.get(gid).isEmpty() ? 0 : (double) posters.size() / st.members.get(gid).size();
    }
}
