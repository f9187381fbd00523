/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): renders store records into the complete objects the
 * app stores (notes/protocol.md section 2), seen by one user. Server-only keys ('$...') are left
 * out; counts, read state and online state are computed from the store.
 */
public final class Views {
    private Views() {
    }

    /** Copy of a record without its server-only keys. */
    static JSONObject pub(JSONObject rec) throws JSONException {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = rec.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("$")) c.put(k, rec.get(k));
        }
        return c;
    }

    /**
     * A user. Only the user's own copy carries notificationSettings ({all: remaining snooze
     * seconds}): other copies are also parsed by Gson into a class whose field is a string.
     */
    public static JSONObject user(Store st, String uid, boolean self) throws JSONException {
        JSONObject rec = st.users.get(uid);
        if (rec == null) return null;
        JSONObject u = pub(rec).put("isOnline", st.isOnline(uid));
        JSONArray tags = new JSONArray();
        for (String id : Store.strings(rec.optJSONArray("$tags"))) {
            if (st.tags.containsKey(id)) tags.put(st.tags.get(id));
        }
        u.put("tags", tags);
        if (self) {
            long left = Math.max(0, rec.optLong("$snoozeUntil") - System.currentTimeMillis()) / 1000;
            u.put("notificationSettings", new JSONObject().put("all", (int) left));
        }
        return u;
    }

    public static JSONArray users(Store st, Iterable<String> uids) throws JSONException {
        JSONArray a = new JSONArray();
        for (String uid : uids) if (st.users.containsKey(uid)) a.put(user(st, uid, false));
        return a;
    }

    /** A message with its sender and readByCount = other members who have read up to it. */
    public static JSONObject message(Store st, String mid) throws JSONException {
        JSONObject rec = st.messages.get(mid);
        if (rec == null) return null;
        JSONObject m = pub(rec);
        String uid = rec.optString("uid");
        int segment = rec.optInt("threadSegment");
        int readBy = 0;
        for (String member : st.members.get(rec.optString("gid"))) {
            if (!member.equals(uid) && st.readTo(member, rec.optString("tid")) >= segment) readBy++;
        }
        m.put("readByCount", readBy).put("votes", 0).put("score", 0).put("isVoted", false).put("isReported", false);
        HubMethods.decorate(rec, m, null);
        if (!m.has("ratio")) m.put("ratio", 0.0);
        JSONObject sender = user(st, uid, false);
        if (sender != null) m.put("user", sender);
        if ("commendation".equals(m.optString("type"))) m.put("commendation", CommendMethods.view(st, m.optString("data")));
        return m;
    }

    /** A thread as seen by viewer (readToSegment, archived, isFavorite are the viewer's). */
    public static JSONObject thread(Store st, String tid, String viewer) throws JSONException {
        JSONObject rec = st.threads.get(tid);
        if (rec == null) return null;
        JSONObject t = pub(rec);
        JSONObject state = st.state(viewer, tid);
        List<String> mids = st.threadMessages.get(tid);
        t.put("readToSegment", st.readTo(viewer, tid))
                .put("archived", state.optBoolean("archived"))
                .put("isFavorite", state.optBoolean("isFavorite"))
                .put("openCount", 0).put("votes", 0).put("score", 0.0).put("isVoted", false);
        HubMethods.decorate(rec, t, viewer);
        int readBy = 0;
        if (!mids.isEmpty()) {
            String last = mids.get(mids.size() - 1);
            String author = st.messages.get(last).optString("uid");
            for (String member : st.members.get(rec.optString("gid"))) {
                if (!member.equals(author) && st.readTo(member, tid) >= mids.size() - 1) readBy++;
            }
            t.put("lastMessage", message(st, last));
        }
        t.put("readByCount", readBy);
        JSONObject creator = user(st, rec.optString("uid"), false);
        if (creator != null) t.put("user", creator);
        return t;
    }

    /** A group as seen by viewer, with its discussion and latest thread and its members. */
    public static JSONObject group(Store st, String gid, String viewer) throws JSONException {
        JSONObject rec = st.groups.get(gid);
        if (rec == null) return null;
        JSONObject g = pub(rec);
        JSONObject state = st.state(viewer, gid);
        Set<String> members = st.members.get(gid);
        int unread = 0, media = 0;
        JSONObject last = null;
        for (JSONObject t : st.threadsOf(gid)) {
            int readTo = st.readTo(viewer, t.getString("_id"));
            for (String mid : st.threadMessages.get(t.getString("_id"))) {
                JSONObject m = st.messages.get(mid);
                if (m.optInt("threadSegment") > readTo && !viewer.equals(m.optString("uid"))) unread++;
                String type = m.optString("type");
                if (!m.optBoolean("deleted") && (type.equals("picture") || type.equals("video") || type.equals("file"))) {
                    media++;
                }
            }
            if (last == null || t.optLong("lastActivity") > last.optLong("lastActivity")) last = t;
        }
        g.put("notification", state.optString("notification", "all"))
                .put("archived", state.optBoolean("archived"))
                .put("isPartOfGroup", members.contains(viewer))
                .put("userCount", members.size()).put("unreadCountEstimate", unread).put("mediaCount", media)
                .put("showEngagement", rec.optBoolean("showEngagement")).put("engagementPercent", 0.0)
                .put("discussionThread", thread(st, rec.optString("$discussion"), viewer))
                .put("users", users(st, members));
        if (last != null) g.put("lastThread", thread(st, last.getString("_id"), viewer));
        // A direct chat has no name of its own: each member sees it named after the other one.
        for (String other : members) {
            if ("direct_chat".equals(rec.optString("type")) && rec.optString("name").isEmpty() && !other.equals(viewer)) {
                JSONObject u = st.users.get(other);
                g.put("name", (u.optString("firstname") + " " + u.optString("lastname")).trim());
            }
        }
        return g;
    }

    /** An "enqueue" payload {group:{id:Group}, thread:{id:Thread+isNew}, message:{id:Message+isNew}}. */
    public static JSONObject queue(Store st, String viewer, Map<String, Boolean> items) throws JSONException {
        JSONObject q = new JSONObject();
        for (Map.Entry<String, Boolean> e : items.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            String id = e.getKey().substring(type.length() + 1);
            JSONObject o = type.equals("group") ? group(st, id, viewer)
                    : type.equals("thread") ? thread(st, id, viewer)
                    : type.equals("message") ? message(st, id)
                    : type.equals("commendation") ? CommendMethods.view(st, id) : null;
            if (o == null) continue;
            if (!type.equals("group")) o.put("isNew", e.getValue());
            if (!q.has(type)) q.put(type, new JSONObject());
            q.getJSONObject(type).put(id, o);
        }
        return q;
    }

    /** The X frame's data: {} for an anonymous session, else user, network and the rest (1.4). */
    public static JSONObject connectionData(Store st, Session s) throws JSONException {
        String uid = s.userId();
        JSONObject data = new JSONObject();
        if (uid == null) return data;
        Store.Device device = st.device(s);
        JSONObject upgrade = st.settings.optJSONObject("upgradeInfo");
        data.put("user", user(st, uid, true)).put("network", pub(st.network))
                .put("currentTime", System.currentTimeMillis())
                .put("tagTypes", st.tagTypes).put("commendationTypes", st.commendationTypes)
                .put("networkStickersPacks", st.stickerPacks)
                .put("upgradeInfo", upgrade != null ? upgrade : new JSONObject().put("available", false)
                        .put("required", false).put("link", "").put("message", ""));
        for (String type : new String[] {"support", "announcement"}) {
            for (JSONObject g : st.groups.values()) {
                String gid = g.getString("_id");
                if (type.equals(g.optString("type")) && st.members.get(gid).contains(uid)) {
                    data.put(type + "Group", group(st, gid, uid));
                    break;
                }
            }
        }
        if (!device.queue.isEmpty()) data.put("eventQueue", queue(st, uid, device.queue));
        if (st.resets.remove(uid)) data.put("reset", true);
        return data;
    }

    /** Sorts by a {field: 1|-1} object or a field name (descending), then applies skip/limit. */
    public static List<JSONObject> page(List<JSONObject> list, JSONObject opts, String defaultField) {
        List<JSONObject> out = new ArrayList<>(list);
        Object sort = opts.opt("sort");
        String field = defaultField;
        int dir = -1;
        if (sort instanceof JSONObject && ((JSONObject) sort).keys().hasNext()) {
            field = ((JSONObject) sort).keys().next();
            dir = ((JSONObject) sort).optInt(field, -1) < 0 ? -1 : 1;
        } else if (sort instanceof String) {
            field = (String) sort;
        }
        final String f = field;
        final int d = dir;
        out.sort((a, b) -> d * Double.compare(a.optDouble(f, 0), b.optDouble(f, 0)));
        int skip = Math.max(0, opts.optInt("skip", 0));
        int limit = opts.optInt("limit", 0) > 0 ? opts.optInt("limit") : Integer.MAX_VALUE;
        return out.subList(Math.min(skip, out.size()), (int) Math.min(out.size(), (long) skip + limit));
    }
}
