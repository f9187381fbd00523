/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): broadcast, search, contacts and community. The
 * contact list is every other user of the network sorted by full name; its letter index, pages,
 * departments (tags of a tag type) and searches are computed from it. Broadcasts are network
 * admins' messages into announcement groups; search matches names and message texts
 * case-insensitively.
 */
final class DirectoryMethods {
    private DirectoryMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        // Announcement groups the user may broadcast to: all of them for a network admin, else none.
        rpc.on("broadcast.getGroups", (s, p) -> {
            String me = Rpc.me(s);
            JSONArray out = new JSONArray();
            if (!st.users.get(me).optBoolean("network_admin")) return out;
            for (JSONObject g : st.groups.values()) {
                if ("announcement".equals(g.optString("type"))) out.put(Views.group(st, g.getString("_id"), me));
            }
            return out;
        });

        // [gids|gid, text] or [gids|gid, uploadKey, "picture"|"video", ratio]: one message a group.
        rpc.on("broadcast.createMessage", (s, p) -> {
            String me = Rpc.me(s);
            if (!st.users.get(me).optBoolean("network_admin")) throw new Failure("Only network admins may broadcast");
            List<String> gids = p.optJSONArray(0) != null ? Store.strings(p.optJSONArray(0)) : List.of(p.optString(0));
            if (gids.isEmpty() || p.optString(1).isEmpty()) throw new Failure("Nothing to broadcast");
            JSONArray out = new JSONArray();
            long now = System.currentTimeMillis();
            for (String gid : gids) {
                JSONObject g = st.groups.get(gid);
                if (g == null || !"announcement".equals(g.optString("type"))) throw new Failure("Group not found");
                JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", g.getString("$discussion"))
                        .put("uid", me).put("type", p.length() > 2 ? p.optString(2) : "text").put("data", p.optString(1));
                if (p.length() > 3) m.put("ratio", p.optDouble(3, 1.0));
                st.addMessage(m, now);
                st.enqueue(st.members.get(gid), null, Store.items(gid, m.getString("tid"), m.getString("_id"), true));
                out.put(Views.message(st, m.getString("_id")));
            }
            return out;
        });

        rpc.on("group.getAllPublic", (s, p) -> {
            String me = Rpc.me(s);
            JSONArray out = new JSONArray();
            for (JSONObject g : st.groups.values()) {
                if ("public".equals(g.optString("type"))) out.put(Views.group(st, g.getString("_id"), me));
            }
            return out;
        });

        // Chats of mine whose name (a direct chat's: the other person's) holds the text.
        rpc.on("group.searchChat", (s, p) -> {
            String me = Rpc.me(s);
            String q = lower(p.optString(0));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject g : st.groups.values()) {
                String gid = g.getString("_id");
                if (!st.members.get(gid).contains(me) || q.isEmpty() || !lower(chatName(st, gid, me)).contains(q)) continue;
                JSONObject t = st.threads.get(g.getString("$discussion"));
                hits.add(hit(g, t, null, chatName(st, gid, me), "").put("resultType", "group"));
            }
            return searchResult(p, hits);
        });

        // Undeleted text messages of my chats that hold the text, newest first.
        rpc.on("message.search", (s, p) -> {
            String me = Rpc.me(s);
            String q = lower(p.optString(0));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : st.messages.values()) {
                String gid = m.optString("gid");
                if (q.isEmpty() || !st.members.get(gid).contains(me) || m.optBoolean("deleted")
                        || !"text".equals(m.optString("type")) || !lower(m.optString("data")).contains(q)) continue;
                hits.add(hit(st.groups.get(gid), st.threads.get(m.getString("tid")), m, chatName(st, gid, me),
                        st.users.containsKey(m.optString("uid")) ? fullName(st.users.get(m.optString("uid"))) : "")
                        .put("resultType", "thread"));
            }
            hits.sort((a, b) -> Long.compare(b.optLong("message_lastActivity"), a.optLong("message_lastActivity")));
            return searchResult(p, hits);
        });

        // [term, gid|null]: undeleted text messages holding the text in that group (else in my chats),
        // newest first, each with its thread, group and the messages just before and after it.
        rpc.on("search.messages", (s, p) -> {
            String me = Rpc.me(s);
            String q = lower(p.optString(0));
            String gid = p.isNull(1) ? null : ChatMethods.visibleGroup(st, me, p.optString(1));
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject m : st.messages.values()) {
                String g = m.optString("gid");
                if (q.isEmpty() || (gid == null ? !st.members.get(g).contains(me) : !gid.equals(g)) || m.optBoolean("deleted")
                        || !"text".equals(m.optString("type")) || !lower(m.optString("data")).contains(q)) continue;
                hits.add(m);
            }
            hits.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
            JSONArray out = new JSONArray();
            for (JSONObject m : hits) {
                List<String> ids = st.threadMessages.get(m.getString("tid"));
                int at = ids.indexOf(m.getString("_id"));
                JSONArray before = new JSONArray(), after = new JSONArray();
                if (at > 0) before.put(Views.message(st, ids.get(at - 1)));
                if (at + 1 < ids.size()) after.put(Views.message(st, ids.get(at + 1)));
                out.put(new JSONObject().put("message", Views.message(st, m.getString("_id")))
                        .put("thread", Views.thread(st, m.getString("tid"), me)).put("group", Views.group(st, m.getString("gid"), me))
                        .put("messagesBefore", before).put("messagesAfter", after));
            }
            return out;
        });

        rpc.on("user.searchNetworkContacts", (s, p) -> {
            List<JSONObject> hits = new ArrayList<>();
            String q = lower(p.optString(0));
            for (String uid : directory(st, Rpc.me(s), null)) {
                JSONObject u = st.users.get(uid);
                if (!q.isEmpty() && (lower(fullName(u)).contains(q) || lower(u.optString("email")).contains(q))) {
                    hits.add(contact(u));
                }
            }
            return searchResult(p, hits);
        });

        rpc.on("user.getNetworkContactListIndexes", (s, p) -> {
            List<String> all = directory(st, Rpc.me(s), null);
            JSONArray data = new JSONArray();
            JSONObject last = null;
            for (int i = 0; i < all.size(); i++) {
                String name = fullName(st.users.get(all.get(i)));
                String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
                if (last == null || !letter.equals(last.getString("index"))) {
                    data.put(last = new JSONObject().put("position", i).put("index", letter).put("userCount", 0));
                }
                last.put("userCount", last.getInt("userCount") + 1);
            }
            return new JSONObject().put("timestamp", System.currentTimeMillis()).put("userCount", all.size())
                    .put("data", data);
        });

        // [skip, limit]: the slice of the sorted contact list.
        rpc.on("user.getNetworkContacts", (s, p) -> {
            List<String> all = directory(st, Rpc.me(s), null);
            JSONArray out = new JSONArray();
            int skip = Math.max(0, p.optInt(0));
            for (int i = skip; i < all.size() && i < skip + Math.max(1, p.optInt(1, 25)); i++) {
                out.put(contact(st.users.get(all.get(i))));
            }
            return out;
        });

        rpc.on("user.addContact", (s, p) -> {
            String me = Rpc.me(s);
            String uid = p.optString(0);
            if (!st.users.containsKey(uid) || uid.equals(me)) throw new Failure("User not found");
            st.contacts.get(me).add(uid);
            return true;
        });

        rpc.on("user.removeContact", (s, p) -> {
            st.contacts.get(Rpc.me(s)).remove(p.optString(0));
            return true;
        });

        // [typeId]: the tags of that type with the number of other users carrying each.
        rpc.on("user.getNetworkContactTagsByType", (s, p) -> {
            String me = Rpc.me(s);
            JSONArray data = new JSONArray();
            for (JSONObject tag : st.tags.values()) {
                if (!tag.optString("typeId").equals(p.optString(0))) continue;
                data.put(Store.copy(tag).put("userCount", directory(st, me, tag.getString("_id")).size()));
            }
            return new JSONObject().put("data", data);
        });

        // [{limit, skip}] or [{...}, tagId]: a page of the network's users (of that tag).
        rpc.on("user.queryNetworkContacts", (s, p) -> {
            JSONObject opts = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
            List<String> all = directory(st, Rpc.me(s), p.isNull(1) ? null : p.optString(1));
            int skip = Math.max(0, opts.optInt("skip"));
            int limit = opts.optInt("limit", 50) > 0 ? opts.optInt("limit", 50) : 50;
            return Views.users(st, all.subList(Math.min(skip, all.size()), Math.min(all.size(), skip + limit)));
        });

        // [term] or [term, tagId]: users whose name or e-mail holds the term.
        rpc.on("search.users", (s, p) -> {
            String q = lower(p.optString(0));
            List<String> hits = new ArrayList<>();
            for (String uid : directory(st, Rpc.me(s), p.isNull(1) ? null : p.optString(1))) {
                JSONObject u = st.users.get(uid);
                if (lower(fullName(u)).contains(q) || lower(u.optString("email")).contains(q)) hits.add(uid);
            }
            return Views.users(st, hits);
        });
    }

    /** Every user but me (with the tag, when given), sorted by full name. */
    static List<String> directory(Store st, String me, String tagId) {
        List<String> out = new ArrayList<>();
        for (JSONObject u : st.users.values()) {
            String uid = u.optString("_id");
            if (uid.equals(me)) continue;
            if (tagId != null && !tagId.isEmpty() && !Store.strings(u.optJSONArray("$tags")).contains(tagId)) continue;
            out.add(uid);
        }
        out.sort((a, b) -> lower(fullName(st.users.get(a))).compareTo(lower(fullName(st.users.get(b)))));
        return out;
    }

    static String fullName(JSONObject u) {
        return (u.optString("firstname") + " " + u.optString("lastname")).trim();
    }

    static String lower(String text) {
        return text.trim().toLowerCase(Locale.ROOT);
    }

    /** A group's name, or a direct chat's other member's full name. */
    static String chatName(Store st, String gid, String me) {
        JSONObject g = st.groups.get(gid);
        if (!"direct_chat".equals(g.optString("type"))) return g.optString("name");
        Set<String> members = st.members.get(gid);
        for (String uid : members) if (!uid.equals(me) && st.users.containsKey(uid)) return fullName(st.users.get(uid));
        return g.optString("name");
    }

    static JSONObject contact(JSONObject u) throws JSONException {
        return new JSONObject().put("_id", u.optString("_id")).put("email", u.optString("email"))
                .put("firstname", u.optString("firstname")).put("lastname", u.optString("lastname"))
                .put("position", u.optString("position")).put("avatar", u.optString("avatar"));
    }

    /** One search row (the author by full name); the message_* keys are empty for a chat. */
    static JSONObject hit(JSONObject g, JSONObject t, JSONObject m, String groupName, String author) throws JSONException {
        return new JSONObject().put("thread_id", t.optString("_id")).put("thread_name", t.optString("name"))
                .put("group_id", g.optString("_id")).put("group_type", g.optString("type"))
                .put("group_name", groupName).put("group_picture", g.optString("picture"))
                .put("message_id", m == null ? "" : m.optString("_id"))
                .put("message_data", m == null ? "" : m.optString("data"))
                .put("message_author", m == null ? "" : author)
                .put("message_lastActivity", m == null ? t.optLong("lastActivity") : m.optLong("created"))
                .put("message_threadSegment", m == null ? 0 : m.optInt("threadSegment"));
    }

    /** {search:{text,skip,limit}, totalMatching, data} for [query, {skip, limit}]. */
    static JSONObject searchResult(JSONArray p, List<JSONObject> hits) throws JSONException {
        JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
        int skip = Math.max(0, opts.optInt("skip"));
        int limit = opts.optInt("limit", 25) > 0 ? opts.optInt("limit", 25) : 25;
        JSONArray data = new JSONArray();
        for (int i = skip; i < hits.size() && i < skip + limit; i++) data.put(hits.get(i));
        return new JSONObject().put("search", new JSONObject().put("text", p.optString(0)).put("skip", skip)
                .put("limit", limit)).put("totalMatching", hits.size()).put("data", data);
    }
}
