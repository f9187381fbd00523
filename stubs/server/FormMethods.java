/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): forms (notes/protocol.md 3.8). A form is sent by
 * its sender to receivers, who each approve or reject it once; it stays "submitted" until all
 * have answered, then becomes "approved", "rejected" or "mixed". Each form gets a "form" group of
 * sender and receivers for its comments. Receivers away get a FORM_CREATE push, the sender a
 * FORM_UPDATE one for each answer. Times go out as ISO-8601 strings; "$t" (last activity,
 * ms) orders the lists.
 */
public final class FormMethods {
    private FormMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("form.getTemplate", (s, p) -> template(st, p.optString(0)));
        rpc.on("form.get", (s, p) -> view(st, visible(st, Rpc.me(s), p.optString(0)), Rpc.me(s)));

        // [{tab: inbox|sent, status?, responded?}, {skip, limit}]: newest activity first.
        rpc.on("form.query", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject q = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
            boolean inbox = !"sent".equals(q.optString("tab"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : st.forms.values()) {
                boolean mine = inbox ? receivers(f).contains(me) : me.equals(f.optString("senderID"));
                if (mine && (!q.has("status") || q.optString("status").equals(f.optString("status")))
                        && (!q.optBoolean("responded") || response(f, me) != null)) {
                    list.add(f);
                }
            }
            JSONArray out = new JSONArray();
            JSONObject opts = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
            for (JSONObject f : Views.page(list, opts, "$t")) out.put(view(st, f, me));
            return out;
        });

        rpc.on("form.read", (s, p) -> mark(st, Rpc.me(s), p.optString(0), "readBy"));
        rpc.on("form.commentRead", (s, p) -> mark(st, Rpc.me(s), p.optString(0), "commentReadBy"));
        rpc.on("form.readAll", (s, p) -> {
            String me = Rpc.me(s);
            for (JSONObject f : st.forms.values()) {
                if (receivers(f).contains(me) || me.equals(f.optString("senderID"))) add(f, "readBy", me);
            }
            return true;
        });
        rpc.on("form.approve", (s, p) -> answer(st, Rpc.me(s), p.optString(0), "approved", ""));
        rpc.on("form.reject", (s, p) -> {
            if (p.optString(1).trim().isEmpty()) throw new Failure("Give a reason for rejecting");
            return answer(st, Rpc.me(s), p.optString(0), "rejected", p.optString(1));
        });
        rpc.on("form.submit", (s, p) -> submit(st, Rpc.me(s), s.deviceId(), p, false));
        rpc.on("form.submitToThread", (s, p) -> submit(st, Rpc.me(s), s.deviceId(), p, true));
    }

    /** Runs form.submit, form.approve or form.reject (method without "form.") as the user uid. */
    public static JSONArray as(Store st, String uid, String method, Object... params) throws JSONException {
        synchronized (st) {
            JSONArray p = new JSONArray(params);
            return method.equals("submit") ? submit(st, uid, null, p, false)
                    : answer(st, uid, p.optString(0), method.equals("approve") ? "approved" : "rejected", p.optString(1));
        }
    }

    /**
     * The export's text lines, or null when uid may not see the form: template name, subject,
     * people, dates, status, then each template field's name and answer (options by name).
     */
    static List<String> lines(Store st, JSONObject f, String uid) throws JSONException {
        if (!receivers(f).contains(uid) && !uid.equals(f.optString("senderID"))) return null;
        JSONObject template = null;
        for (int i = 0; i < st.formTemplates.length(); i++) {
            if (f.optString("templateID").equals(st.formTemplates.getJSONObject(i).optString("id"))) {
                template = st.formTemplates.getJSONObject(i);
            }
        }
        List<String> out = new ArrayList<>();
        out.add(template == null ? "Form" : name(template));
        out.add("Subject: " + f.optString("subject"));
        out.add("From: " + person(st, f.optString("senderID")));
        for (String r : receivers(f)) {
            JSONObject answer = response(f, r);
            out.add("To: " + person(st, r) + (answer == null ? "" : " - " + answer.optString("response")
                    + (answer.optString("reason").isEmpty() ? "" : " (" + answer.optString("reason") + ")")));
        }
        out.add("Sent: " + f.optString("created") + (f.has("dueDate") ? "   Due: " + f.optString("dueDate") : ""));
        out.add("Status: " + f.optString("status"));
        JSONObject data = f.optJSONObject("data") != null ? f.optJSONObject("data") : new JSONObject();
        JSONArray fields = template == null ? new JSONArray() : template.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            Object value = data.opt(field.optString("id"));
            JSONArray options = field.optJSONObject("meta") == null ? null : field.getJSONObject("meta").optJSONArray("options");
            List<String> shown = new ArrayList<>();
            for (String v : value instanceof JSONArray ? Store.strings((JSONArray) value)
                    : value == null ? new ArrayList<String>() : List.of(String.valueOf(value))) {
                String label = v;
                for (int o = 0; options != null && o < options.length(); o++) {
                    if (v.equals(options.getJSONObject(o).optString("id"))) label = name(options.getJSONObject(o));
                }
                shown.add(label);
            }
            out.add(name(field) + ": " + String.join(", ", shown));
        }
        return out;
    }

    private static String person(Store st, String uid) {
        JSONObject u = st.users.get(uid);
        return u == null ? uid : (u.optString("firstname") + " " + u.optString("lastname")).trim();
    }

    private static JSONObject template(Store st, String id) {
        for (int i = 0; i < st.formTemplates.length(); i++) {
            JSONObject t = st.formTemplates.optJSONObject(i);
            if (t != null && id.equals(t.optString("id"))) return t;
        }
        throw new Failure("Form template not found");
    }

    /** [{templateID, receiverIDs, subject, dueDate?, groupId?, threadId?}, {fieldId: value}] */
    private static JSONArray submit(Store st, String me, String skipDevice, JSONArray p, boolean toThread)
            throws JSONException {
        JSONObject in = p.optJSONObject(0) != null ? p.optJSONObject(0) : new JSONObject();
        JSONObject data = p.optJSONObject(1) != null ? p.optJSONObject(1) : new JSONObject();
        JSONObject template = template(st, in.optString("templateID"));
        Set<String> to = new LinkedHashSet<>(Store.strings(in.optJSONArray("receiverIDs")));
        to.remove(me);
        if (to.isEmpty()) throw new Failure("Choose who receives the form");
        for (String uid : to) if (!st.users.containsKey(uid)) throw new Failure("User not found");
        JSONArray fields = template.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            if (field.optBoolean("required") && data.optString(field.optString("id")).isEmpty()) {
                throw new Failure("Fill in every required field");
            }
        }
        String tid = toThread ? ChatMethods.visibleThread(st, me, in.optString("threadId")) : null;
        long now = System.currentTimeMillis();
        String iso = Instant.ofEpochMilli(now).toString();
        Set<String> people = new LinkedHashSet<>(to);
        people.add(me);
        JSONObject group = st.addGroup(new JSONObject().put("type", "form").put("name", in.optString("subject")),
                people, me, now);
        JSONObject f = new JSONObject().put("id", Store.newId()).put("templateID", template.getString("id"))
                .put("senderID", me).put("receiverIDs", new JSONArray(to)).put("status", "submitted")
                .put("subject", in.optString("subject")).put("reason", "").put("created", iso).put("updated", iso)
                .put("lastActivity", iso).put("$t", now).put("readBy", new JSONArray().put(me))
                .put("commentReadBy", new JSONArray()).put("data", data).put("responses", new JSONArray())
                .put("$gid", group.getString("_id"));
        if (!in.optString("dueDate").isEmpty()) f.put("dueDate", in.optString("dueDate"));
        st.forms.put(f.getString("id"), f);
        if (tid != null) {
            JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", tid).put("uid", me).put("type", "form")
                    .put("data", "").put("meta", new JSONObject().put("formID", f.getString("id"))
                            .put("templateName", new JSONObject().put("default", name(template))));
            st.addMessage(m, now);
            String gid = st.threads.get(tid).getString("gid");
            // The answer carries only the form, so the sender's own device gets the chat's message too.
            st.enqueue(st.members.get(gid), null, Store.items(gid, tid, m.getString("_id"), true));
        }
        String alert = Pushes.name(st, me) + " sent you a form: " + f.optString("subject");
        Pushes.send(st, to, viewer -> Pushes.payload("FORM_CREATE", alert).put("form", view(st, f, viewer)));
        return new JSONArray().put(view(st, f, me));
    }

    /**
     * A receiver's one answer ("approved" or "rejected", the status it stands for); the status is
     * settled once every receiver has answered.
     */
    private static JSONArray answer(Store st, String me, String id, String response, String reason)
            throws JSONException {
        JSONObject f = visible(st, me, id);
        if (!receivers(f).contains(me)) throw new Failure("Only a receiver can answer this form");
        if (response(f, me) != null) throw new Failure("You have already answered this form");
        String iso = Instant.now().toString();
        f.getJSONArray("responses").put(new JSONObject().put("uid", me).put("created", iso)
                .put("response", response).put("reason", reason));
        Set<String> answers = new LinkedHashSet<>();
        for (String uid : receivers(f)) answers.add(response(f, uid) == null ? "" : response(f, uid).optString("response"));
        if (!answers.contains("")) {
            f.put("status", answers.size() > 1 ? "mixed" : response);
            if (response.equals("rejected") && answers.size() == 1) f.put("reason", reason);
        }
        f.put("updated", iso).put("lastActivity", iso).put("$t", System.currentTimeMillis());
        String alert = Pushes.name(st, me) + " " + response + " your form: " + f.optString("subject");
        Pushes.send(st, List.of(f.optString("senderID")), viewer -> Pushes.payload("FORM_UPDATE", alert)
                .put("form", view(st, f, viewer)));
        return new JSONArray().put(view(st, f, me));
    }

    private static JSONArray mark(Store st, String me, String id, String list) throws JSONException {
        JSONObject f = visible(st, me, id);
        add(f, list, me);
        return new JSONArray().put(view(st, f, me));
    }

    private static void add(JSONObject f, String list, String uid) throws JSONException {
        if (f.optJSONArray(list) == null) f.put(list, new JSONArray());
        if (!Store.strings(f.getJSONArray(list)).contains(uid)) f.getJSONArray(list).put(uid);
    }

    /** The wire Form: the record with its comment group as seen by viewer. */
    static JSONObject view(Store st, JSONObject f, String viewer) throws JSONException {
        JSONObject out = Views.pub(f);
        for (String k : new String[] {"readBy", "commentReadBy", "receiverIDs", "responses"}) {
            if (!out.has(k)) out.put(k, new JSONArray());
        }
        if (st.groups.containsKey(f.optString("$gid"))) out.put("comment", Views.group(st, f.getString("$gid"), viewer));
        return out;
    }

    private static JSONObject visible(Store st, String me, String id) {
        JSONObject f = st.forms.get(id);
        if (f == null || !(receivers(f).contains(me) || me.equals(f.optString("senderID")))) {
            throw new Failure("Form not found");
        }
        return f;
    }

    private static List<String> receivers(JSONObject f) {
        return Store.strings(f.optJSONArray("receiverIDs"));
    }

    private static JSONObject response(JSONObject f, String uid) {
        JSONArray rs = f.optJSONArray("responses");
        for (int i = 0; rs != null && i < rs.length(); i++) {
            if (uid.equals(rs.optJSONObject(i).optString("uid"))) return rs.optJSONObject(i);
        }
        return null;
    }

    /** The "default" (else any) text of a record's localised name. */
    private static String name(JSONObject record) {
        JSONObject name = record.optJSONObject("name");
        if (name == null) return "";
        Iterator<String> keys = name.keys();
        return name.optString("default", keys.hasNext() ? name.optString(keys.next()) : "");
    }
}
