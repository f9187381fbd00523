/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): the in-memory store. It is filled from the seed file
 * and from what the apps send; every RPC answer is computed from it by {@link Views}. Records are
 * JSONObjects in the wire shape; keys starting with '$' are server-only and never sent. Callers
 * hold the store's monitor ({@code synchronized (store)}) while reading or writing it.
 */
public final class Store {
    public final JSONObject network;
    public final JSONObject settings;
    public final JSONArray tagTypes, commendationTypes, stickerPacks, formTemplates;
    /** Tag id → tag {_id,name,typeId}. */
    public final Map<String, JSONObject> tags = new LinkedHashMap<>();
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> groups = new LinkedHashMap<>();
    public final Map<String, JSONObject> threads = new LinkedHashMap<>();
    public final Map<String, JSONObject> messages = new HashMap<>();
    public final Map<String, JSONObject> forms = new LinkedHashMap<>();
    public final Map<String, JSONObject> calls = new LinkedHashMap<>();
    /** Task id → task record (TaskMethods). */
    public final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    /** Commendation id → commendation record (CommendMethods). */
    public final Map<String, JSONObject> commendations = new LinkedHashMap<>();
    /** Group id → member user ids. */
    public final Map<String, Set<String>> members = new HashMap<>();
    /** Thread id → message ids in threadSegment order. */
    public final Map<String, List<String>> threadMessages = new HashMap<>();
    /** User id → favourite contact ids. */
    public final Map<String, Set<String>> contacts = new HashMap<>();
    /** "uid/id" → per-user state of a thread or group (readToSegment, archived, isFavorite, notification). */
    private final Map<String, JSONObject> states = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    /** Session id → user id ("" = anonymous). */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** One-shot access tokens (query {@code eko-access-token}) → user id. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Pending register / e-mail login intents, by intent id or "login:" + e-mail. */
    public final Map<String, JSONObject> intents = new HashMap<>();
    public final Map<String, Device> devices = new HashMap<>();
    public final Map<String, Blob> files = new HashMap<>();
    /** Open connections. */
    public final Set<Session> live = ConcurrentHashMap.newKeySet();
    /** Users whose next connection data carries {@code reset} (see {@link #reset}). */
    public final Set<String> resets = ConcurrentHashMap.newKeySet();
    /** Groups every user belongs to (seed "members": "all"). */
    private final Set<String> everyoneGroups = new LinkedHashSet<>();

    /** A device known by its cookie {@code deviceId}; holds its undelivered event queue. */
    public static final class Device {
        public final String id;
        public String uid, model, type, appVersion, pushToken, provider;
        public long lastOnline;
        /** "type/id" → isNew, in arrival order, until the device acks it. */
        public final Map<String, Boolean> queue = new LinkedHashMap<>();
        /** Push payloads kept while the user was not connected (see {@link Pushes}). */
        public final List<String> pushes = new ArrayList<>();

        Device(String id) {
            this.id = id;
        }
    }

    /** An uploaded file. */
    public static final class Blob {
        public final byte[] data;
        public final String mimetype, filename, uid;
        public final long created = System.currentTimeMillis();

        Blob(byte[] data, String mimetype, String filename, String uid) {
            this.data = data;
            this.mimetype = mimetype;
            this.filename = filename;
            this.uid = uid;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long PROCESS = RANDOM.nextLong() & 0xffffffffffL;
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt());

    /** A fresh 24-hex ObjectId-like id (seconds, process, counter). */
    public static String newId() {
        return String.format("%08x%010x%06x", System.currentTimeMillis() / 1000, PROCESS,
                COUNTER.getAndIncrement() & 0xffffff);
    }

    /** A random numeric code of the given number of digits. */
    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(i == 0 ? 1 + RANDOM.nextInt(9) : RANDOM.nextInt(10));
        return b.toString();
    }

    /** Builds the store from a seed document (see stubs/server/seed.json). */
    public Store(JSONObject seed) throws JSONException {
        network = seed.getJSONObject("network");
        settings = seed.has("settings") ? seed.getJSONObject("settings") : new JSONObject();
        tagTypes = array(seed, "tagTypes");
        commendationTypes = array(seed, "commendationTypes");
        stickerPacks = array(seed, "networkStickersPacks");
        formTemplates = array(seed, "formTemplates");
        JSONArray t = array(seed, "tags");
        for (int i = 0; i < t.length(); i++) tags.put(t.getJSONObject(i).getString("_id"), t.getJSONObject(i));
        JSONArray us = array(seed, "users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject u = us.getJSONObject(i);
            String uid = addUser(u.optString("_id", newId()), u.optString("username", u.optString("email")),
                    u.getString("password"), u);
            contacts.get(uid).addAll(strings(u.optJSONArray("contacts")));
        }
        // Seeded files (voice messages, attachments, photos): their text, or base64 bytes, is their content.
        JSONArray fs = array(seed, "files");
        for (int i = 0; i < fs.length(); i++) {
            JSONObject f = fs.getJSONObject(i);
            files.put(f.getString("_id"), new Blob(f.has("base64") ? java.util.Base64.getDecoder().decode(f.getString("base64"))
                    : f.optString("text").getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    f.optString("mimetype"), f.optString("filename"), f.optString("uid")));
        }
        // Seeded messages get increasing times ending now, in file order.
        JSONArray gs = array(seed, "groups");
        int count = 0;
        for (int i = 0; i < gs.length(); i++) {
            JSONArray ts = array(gs.getJSONObject(i), "threads");
            for (int j = 0; j < ts.length(); j++) count += array(ts.getJSONObject(j), "messages").length();
        }
        long clock = System.currentTimeMillis() - 60_000L * (count + 1);
        for (int i = 0; i < gs.length(); i++) {
            JSONObject g = gs.getJSONObject(i);
            Object m = g.opt("members");
            boolean all = "all".equals(m);
            JSONObject group = copy(g, "members", "threads");
            JSONArray ts = array(g, "threads");
            for (int j = 0; j < ts.length(); j++) {
                JSONObject st = ts.getJSONObject(j);
                if ("discussion".equals(st.optString("type")) && st.has("_id")) {
                    group.put("discussionThreadId", st.getString("_id"));
                }
            }
            addGroup(group, all ? users.keySet() : strings((JSONArray) m), null, clock);
            String gid = group.getString("_id");
            if (all) everyoneGroups.add(gid);
            for (int j = 0; j < ts.length(); j++) {
                JSONObject st = ts.getJSONObject(j);
                String tid = st.optString("_id", "");
                if (tid.isEmpty()) tid = "discussion".equals(st.optString("type")) ? group.getString("$discussion") : newId();
                if (!threads.containsKey(tid)) {
                    String owner = st.optString("uid", members.get(gid).iterator().next());
                    addThread(tid, gid, owner, st.optString("name"), st.optString("type", ""), clock);
                } else if (st.has("name")) {
                    threads.get(tid).put("name", st.getString("name"));
                }
                JSONArray ms = array(st, "messages");
                for (int k = 0; k < ms.length(); k++) {
                    JSONObject sm = ms.getJSONObject(k);
                    JSONObject msg = copy(sm).put("_id", sm.optString("_id", newId())).put("tid", tid);
                    addMessage(msg, clock += 60_000L);
                }
            }
        }
    }

    // ---- users, sessions, devices ----------------------------------------------------------

    /** Adds a user (profile keys as sent to apps; login name kept server-side). */
    public String addUser(String uid, String login, String password, JSONObject profile) throws JSONException {
        JSONObject u = copy(profile, "password", "username", "contacts", "tags");
        u.put("_id", uid).put("$login", login.toLowerCase()).put("$tags", profile.optJSONArray("tags") == null
                ? new JSONArray() : profile.getJSONArray("tags"));
        for (String k : new String[] {"email", "firstname", "lastname", "position", "status", "about", "goal",
                "avatar", "coverPhoto", "mood_sticker", "reachabilityStatus"}) {
            if (!u.has(k)) u.put(k, "");
        }
        if (!u.has("network_admin")) u.put("network_admin", false);
        if (!u.has("isVerified")) u.put("isVerified", true);
        if (!u.has("level")) u.put("level", 0);
        u.put("lastActivity", 0L).put("suspensionTime", 0L);
        users.put(uid, u);
        passwords.put(uid, password);
        contacts.put(uid, new LinkedHashSet<>());
        for (String gid : everyoneGroups) members.get(gid).add(uid);
        return uid;
    }

    /** The user whose login name or e-mail is given (case-insensitive), or null. */
    public String findLogin(String name) {
        String n = name == null ? "" : name.trim().toLowerCase();
        for (JSONObject u : users.values()) {
            if (!n.isEmpty() && (n.equals(u.optString("$login")) || n.equalsIgnoreCase(u.optString("email")))) {
                return u.optString("_id");
            }
        }
        return null;
    }

    public boolean checkPassword(String uid, String password) {
        return uid != null && password != null && password.equals(passwords.get(uid));
    }

    public void setPassword(String uid, String password) {
        passwords.put(uid, password);
    }

    /** The user signed in on this session id, or null. */
    public String userOf(String sid) {
        String uid = sid == null ? null : sessions.get(sid);
        return uid == null || uid.isEmpty() ? null : uid;
    }

    /** Binds the session to the user (login) or, with null, back to anonymous (logout). */
    public void signIn(String sid, String uid) {
        sessions.put(sid, uid == null ? "" : uid);
    }

    /**
     * A server-side reset of the user's apps: their connections drop, and the connection data of
     * the next one says {@code reset}, upon which the app wipes its data and signs out.
     */
    public void reset(String uid) {
        resets.add(uid);
        for (Session s : live) if (uid.equals(s.userId())) s.drop();
    }

    public boolean isOnline(String uid) {
        for (Session s : live) if (uid.equals(s.userId())) return true;
        return false;
    }

    /** The device of this connection, created on first sight; a new owner empties its queue. */
    public Device device(Session s) {
        Device d = devices.computeIfAbsent(s.deviceId(), Device::new);
        String uid = s.userId();
        if (uid != null && !uid.equals(d.uid)) {
            d.uid = uid;
            d.queue.clear();
        }
        d.model = s.cookie("deviceModel");
        d.type = s.cookie("deviceType");
        d.appVersion = s.cookie("deviceVersion");
        d.lastOnline = System.currentTimeMillis();
        return d;
    }

    // ---- groups, threads, messages ---------------------------------------------------------

    /** Adds a group with its members and its "discussion" thread (every group needs one). */
    public JSONObject addGroup(JSONObject g, Collection<String> uids, String owner, long now) throws JSONException {
        String gid = g.optString("_id", "");
        if (gid.isEmpty()) g.put("_id", gid = newId());
        if (!g.has("name")) g.put("name", "");
        if (!g.has("picture")) g.put("picture", "");
        g.put("created", now).put("lastActivity", now);
        groups.put(gid, g);
        members.put(gid, new LinkedHashSet<>(uids));
        String o = owner != null ? owner : uids.isEmpty() ? "" : uids.iterator().next();
        String tid = g.optString("discussionThreadId", "");
        g.remove("discussionThreadId");
        JSONObject t = addThread(tid.isEmpty() ? newId() : tid, gid, o, "General", "discussion", now);
        g.put("$discussion", t.getString("_id"));
        return g;
    }

    public JSONObject addThread(String tid, String gid, String uid, String name, String type, long now)
            throws JSONException {
        JSONObject t = new JSONObject().put("_id", tid).put("gid", gid).put("uid", uid).put("name", name)
                .put("type", type).put("details", "").put("created", now).put("lastActivity", now)
                .put("messageCount", 0);
        threads.put(tid, t);
        threadMessages.put(tid, new ArrayList<>());
        return t;
    }

    /** Appends a new message (needs _id, tid, uid, type, data) to its thread at time now. */
    public JSONObject addMessage(JSONObject m, long now) throws JSONException {
        JSONObject t = threads.get(m.getString("tid"));
        List<String> list = threadMessages.get(t.getString("_id"));
        int segment = list.size();
        m.put("gid", t.getString("gid")).put("threadSegment", segment).put("created", now).put("lastEdited", 0L);
        if (!m.has("data")) m.put("data", "");
        if (!m.has("type")) m.put("type", "text");
        if (!m.has("deleted")) m.put("deleted", false);
        list.add(m.getString("_id"));
        messages.put(m.getString("_id"), m);
        t.put("messageCount", list.size()).put("lastActivity", now);
        groups.get(t.getString("gid")).put("lastActivity", now);
        markRead(m.getString("uid"), t.getString("_id"), segment);
        return m;
    }

    /** Per-user state record of a thread or group. */
    public JSONObject state(String uid, String id) {
        return states.computeIfAbsent(uid + "/" + id, k -> new JSONObject());
    }

    public int readTo(String uid, String tid) {
        return state(uid, tid).optInt("readToSegment", -1);
    }

    public void markRead(String uid, String tid, int segment) throws JSONException {
        state(uid, tid).put("readToSegment", Math.max(segment, readTo(uid, tid)));
    }

    /** True when the user may read the group: member, or a group anyone in the network may see. */
    public boolean canSee(String uid, String gid) {
        JSONObject g = groups.get(gid);
        if (g == null) return false;
        String type = g.optString("type");
        return members.get(gid).contains(uid) || type.equals("public") || type.equals("public_workspace")
                || type.equals("network") || type.equals("unlock");
    }

    public List<JSONObject> threadsOf(String gid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : threads.values()) if (gid.equals(t.optString("gid"))) out.add(t);
        return out;
    }

    // ---- pushing to apps -------------------------------------------------------------------

    /** Renders one payload for one receiving user. */
    public interface Render {
        Object of(String viewer) throws JSONException;
    }

    /** Sends an event to every open connection of the given users, except the session skip. */
    public void push(Collection<String> uids, Session skip, String event, Render payload) throws JSONException {
        for (Session s : live) {
            String uid = s.userId();
            if (s != skip && uid != null && uids.contains(uid)) s.event(event, payload.of(uid));
        }
    }

    /**
     * Adds items ("type/id" → isNew) to the queue of every device of the given users except the
     * device skipDevice, and sends them at once as an "enqueue" event to those devices that are
     * connected (a device whose user is offline gets a push, see Pushes). Items stay queued until
     * acked with user.clearDeviceQueue.
     */
    public void enqueue(Collection<String> uids, String skipDevice, Map<String, Boolean> items) throws JSONException {
        for (Device d : devices.values()) {
            if (d.uid == null || !uids.contains(d.uid) || d.id.equals(skipDevice)) continue;
            for (Map.Entry<String, Boolean> e : items.entrySet()) {
                d.queue.merge(e.getKey(), e.getValue(), (a, b) -> a || b);
            }
            for (Session s : live) {
                if (d.id.equals(s.deviceId()) && d.uid.equals(s.userId())) {
                    s.event("enqueue", Views.queue(this, d.uid, items));
                }
            }
            if (!isOnline(d.uid)) Pushes.offline(this, d, items);
        }
    }

    /** Items for a changed message: its group and thread come along so the app can store it. */
    public static Map<String, Boolean> items(String gid, String tid, String mid, boolean isNew) {
        Map<String, Boolean> m = new LinkedHashMap<>();
        m.put("group/" + gid, false);
        if (tid != null) m.put("thread/" + tid, isNew && mid == null);
        if (mid != null) m.put("message/" + mid, isNew);
        return m;
    }

    // ---- helpers ---------------------------------------------------------------------------

    static JSONArray array(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    /** Shallow copy of o without the given keys. */
    static JSONObject copy(JSONObject o, String... without) throws JSONException {
        JSONObject c = new JSONObject();
        outer:
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            for (String w : without) if (w.equals(k)) continue outer;
            c.put(k, o.get(k));
        }
        return c;
    }
}
