/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): tasks (notes/protocol.md 3.7). A task is owned by
 * its creator and assigned to users who each mark their part done; the owner approves (isDone)
 * or reopens it. Every change is pushed as the method's "task.*" event to the owner's and the
 * assignees' other connections. {@link #as} runs a method as a given user, as that user's
 * client would (tests use it for a second user).
 */
public final class TaskMethods {
    private TaskMethods() {
    }

    /** One task method, run as uid; skip is the calling connection (not pushed to), or null. */
    interface Method {
        Object call(Store st, String uid, JSONArray p, Session skip) throws Exception;
    }

    private static final Map<String, Method> METHODS = new TreeMap<>();

    static {
        METHODS.put("create", TaskMethods::create);
        METHODS.put("get", (st, me, p, skip) -> {
            JSONObject t = st.tasks.get(p.optString(0));
            return t == null || t.optBoolean("deleted") || !involves(t, me) ? new JSONObject() : view(st, t);
        });
        METHODS.put("search", TaskMethods::search);
        METHODS.put("markDone", (st, me, p, skip) -> mark(st, me, p.optString(0), true, skip));
        METHODS.put("markUnDone", (st, me, p, skip) -> mark(st, me, p.optString(0), false, skip));
        METHODS.put("approve", (st, me, p, skip) -> approve(st, me, p.optString(0), true, skip));
        METHODS.put("reject", (st, me, p, skip) -> approve(st, me, p.optString(0), false, skip));
        METHODS.put("markRead", (st, me, p, skip) -> {
            JSONObject t = visible(st, me, p.optString(0));
            if (!Store.strings(t.getJSONArray("readBy")).contains(me)) t.getJSONArray("readBy").put(me);
            return changed(st, t, "task.markRead", skip);
        });
        METHODS.put("delete", (st, me, p, skip) -> {
            JSONObject t = owned(st, me, p.optString(0));
            t.put("deleted", true);
            return changed(st, t, "task.delete", skip);
        });
        METHODS.put("getAssignToMeCount", (st, me, p, skip) -> {
            int n = 0;
            for (JSONObject t : st.tasks.values()) if (open(t) && assignee(t, me) != null && !assignee(t, me).optBoolean("isDone")) n++;
            return n;
        });
        METHODS.put("getUnReadCount", (st, me, p, skip) -> {
            int n = 0;
            for (JSONObject t : st.tasks.values()) {
                if (open(t) && involves(t, me) && !Store.strings(t.getJSONArray("readBy")).contains(me)) n++;
            }
            return n;
        });
    }

    static void register(Rpc rpc) {
        for (Map.Entry<String, Method> e : METHODS.entrySet()) {
            Method m = e.getValue();
            rpc.on("task." + e.getKey(), (s, p) -> m.call(rpc.store, Rpc.me(s), p, s));
        }
    }

    /** Runs task.&lt;method&gt; as the user uid (pushing to all of the users' connections). */
    public static Object as(Store st, String uid, String method, Object... params) throws Exception {
        synchronized (st) {
            return METHODS.get(method).call(st, uid, new JSONArray(params), null);
        }
    }

    private static Object create(Store st, String me, JSONArray p, Session skip) throws Exception {
        JSONObject in = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
        String title = in.optString("taskTitle", "").trim();
        if (title.isEmpty()) throw new Failure("A task needs a title");
        Set<String> ids = new LinkedHashSet<>(Store.strings(p.optJSONArray(1)));
        if (ids.isEmpty()) throw new Failure("Assign the task to someone");
        JSONArray assignees = new JSONArray();
        for (String id : ids) {
            if (!st.users.containsKey(id)) throw new Failure("User not found");
            assignees.put(new JSONObject().put("assigneeId", id).put("isDone", false));
        }
        long now = System.currentTimeMillis();
        JSONObject t = new JSONObject().put("_id", Store.newId()).put("networkId", st.network.optString("_id"))
                .put("ownerId", me).put("threadId", in.optString("threadId", "")).put("groupId", in.optString("groupId", ""))
                .put("taskTitle", title).put("taskDescription", in.optString("taskDescription", ""))
                .put("dueDate", in.optLong("dueDate")).put("createdAt", now).put("updatedAt", now).put("lastActivity", now)
                .put("isDone", false).put("deleted", false).put("archived", false)
                .put("readBy", new JSONArray().put(me)).put("assignees", assignees);
        st.tasks.put(t.getString("_id"), t);
        return changed(st, t, "task.create", skip);
    }

    /** {filter, ownerId?, assigneeIds?, offset, limit} (the tabs) or {text, offset, limit}: newest activity first. */
    private static Object search(Store st, String me, JSONArray p, Session skip) throws Exception {
        JSONObject q = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
        String filter = q.optString("filter", ""), text = q.optString("text", "").toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : st.tasks.values()) {
            if (!open(t) || !involves(t, me)) continue;
            boolean mine = me.equals(t.optString("ownerId")), done = t.optBoolean("isDone"), allDone = true;
            for (int i = 0; i < t.getJSONArray("assignees").length(); i++) {
                allDone &= t.getJSONArray("assignees").getJSONObject(i).optBoolean("isDone");
            }
            JSONObject a = assignee(t, me);
            boolean in = filter.equals("assignedToMe") ? a != null && !done && !a.optBoolean("isDone")
                    : filter.equals("createdByMe") ? mine && !done && !allDone
                    : filter.equals("readyToApprove") ? mine && !done && allDone
                    : filter.equals("completed") ? done || (!mine && a != null && a.optBoolean("isDone"))
                    : t.optString("taskTitle").toLowerCase().contains(text);
            if (in) list.add(t);
        }
        JSONObject opts = new JSONObject().put("skip", q.optInt("offset")).put("limit", q.optInt("limit"));
        JSONArray out = new JSONArray();
        for (JSONObject t : Views.page(list, opts, "lastActivity")) out.put(view(st, t));
        return out;
    }

    private static Object mark(Store st, String me, String id, boolean done, Session skip) throws Exception {
        JSONObject a = assignee(visible(st, me, id), me);
        if (a == null) throw new Failure("You are not assigned to this task");
        a.put("isDone", done);
        return changed(st, st.tasks.get(id), done ? "task.markDone" : "task.markUnDone", skip);
    }

    /** Approve closes the task; reject reopens it, every assignee's part included. */
    private static Object approve(Store st, String me, String id, boolean approve, Session skip) throws Exception {
        JSONObject t = owned(st, me, id);
        t.put("isDone", approve);
        for (int i = 0; !approve && i < t.getJSONArray("assignees").length(); i++) {
            t.getJSONArray("assignees").getJSONObject(i).put("isDone", false);
        }
        return changed(st, t, approve ? "task.approve" : "task.reject", skip);
    }

    /** Stamps the change, pushes it to the owner and assignees, returns the caller's view. */
    private static JSONObject changed(Store st, JSONObject t, String event, Session skip) throws JSONException {
        long now = System.currentTimeMillis();
        t.put("updatedAt", now).put("lastActivity", now);
        Set<String> uids = new LinkedHashSet<>();
        uids.add(t.getString("ownerId"));
        uids.addAll(assigneeIds(t));
        st.push(uids, skip, event, viewer -> view(st, t));
        return view(st, t);
    }

    /** The wire Task: the record plus users {uid: {_id, firstname, lastname, avatar}} of owner and assignees. */
    static JSONObject view(Store st, JSONObject t) throws JSONException {
        JSONObject users = new JSONObject();
        List<String> uids = assigneeIds(t);
        uids.add(0, t.getString("ownerId"));
        for (String uid : uids) {
            JSONObject u = st.users.get(uid);
            if (u == null) continue;
            users.put(uid, new JSONObject().put("_id", uid).put("firstname", u.optString("firstname"))
                    .put("lastname", u.optString("lastname")).put("avatar", u.optString("avatar")));
        }
        return new JSONObject(t.toString()).put("users", users);
    }

    private static List<String> assigneeIds(JSONObject t) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray a = t.getJSONArray("assignees");
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getString("assigneeId"));
        return out;
    }

    private static JSONObject assignee(JSONObject t, String uid) throws JSONException {
        JSONArray a = t.getJSONArray("assignees");
        for (int i = 0; i < a.length(); i++) if (uid.equals(a.getJSONObject(i).optString("assigneeId"))) return a.getJSONObject(i);
        return null;
    }

    private static boolean involves(JSONObject t, String uid) throws JSONException {
        return uid.equals(t.optString("ownerId")) || assignee(t, uid) != null;
    }

    private static boolean open(JSONObject t) {
        return !t.optBoolean("deleted");
    }

    private static JSONObject visible(Store st, String me, String id) throws JSONException {
        JSONObject t = st.tasks.get(id);
        if (t == null || t.optBoolean("deleted") || !involves(t, me)) throw new Failure("Task not found");
        return t;
    }

    private static JSONObject owned(Store st, String me, String id) throws JSONException {
        JSONObject t = visible(st, me, id);
        if (!me.equals(t.optString("ownerId"))) throw new Failure("Only the task's owner can do this");
        return t;
    }
}
