/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): commendations (notes/protocol.md 3.9). A user
 * commends another with one of the network's commendation types, on its own or into a chat
 * (a "commendation" message whose data is the commendation id); the receiver's devices get it
 * through "enqueue". Scores are computed from the stored commendations with the network's point
 * values: each received one counts for its type (or "other" when its type is gone), each sent one
 * for "sent". Senders are held to the network's commendation_quota per calendar month (UTC).
 * {@code GET /commendation/redeem?id=<uid>} is the plain redeem page showing the user's points.
 */
final class CommendMethods {
    /** Users ranked on the leaderboard's first group; the caller's own row follows when lower. */
    private static final int TOP = 10;

    private CommendMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("commendation.create", (s, p) -> {
            JSONObject in = p.optJSONObject(0);
            if (in == null) throw new Failure("Missing commendation");
            return create(st, Rpc.me(s), in, s.deviceId());
        });

        rpc.on("commendation.get", (s, p) -> {
            Rpc.me(s);
            JSONObject c = view(st, p.optString(0));
            if (c == null) throw new Failure("Commendation not found");
            return c;
        });

        rpc.on("commendation.getStatusForUser", (s, p) -> {
            Rpc.me(s);
            int total = score(st, user(st, p.optString(0))).getInt("total");
            // Nothing is spent here, so every point can be redeemed.
            return "Total: " + total + "\nRedeemable: " + total;
        });

        rpc.on("commendation.getScoreForUser", (s, p) -> {
            Rpc.me(s);
            return new JSONArray().put(score(st, user(st, p.optString(0))));
        });

        rpc.on("commendation.getAllForUser", (s, p) -> {
            Rpc.me(s);
            String uid = user(st, p.optString(0));
            if (!"all".equals(p.optString(1))) throw new Failure("Unknown period " + p.optString(1));
            List<JSONObject> received = new ArrayList<>();
            for (JSONObject c : st.commendations.values()) if (uid.equals(c.optString("toUserId"))) received.add(c);
            JSONArray out = new JSONArray();
            for (JSONObject c : Views.page(received, new JSONObject(), "created")) out.put(view(st, c.getString("_id")));
            return out;
        });

        rpc.on("commendation.getLeaderboardUsers", (s, p) -> {
            String me = Rpc.me(s);
            List<JSONObject> rows = new ArrayList<>();
            for (String uid : st.users.keySet()) {
                rows.add(new JSONObject().put("score", score(st, uid).getInt("total")).put("user", Views.user(st, uid, false)));
            }
            rows = Views.page(rows, new JSONObject(), "score");
            JSONArray top = new JSONArray(), mine = new JSONArray();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.get(i);
                int rank = 1;
                while (rank <= i && rows.get(rank - 1).getInt("score") > row.getInt("score")) rank++;
                row.put("rank", rank);
                if (i < TOP) top.put(row);
                else if (me.equals(row.getJSONObject("user").getString("_id"))) mine.put(row);
            }
            JSONArray out = new JSONArray().put(top);
            return mine.length() > 0 ? out.put(mine) : out;
        });
    }

    /** Stores a commendation sent by from; with a tid it is also posted into that thread. */
    static JSONObject create(Store st, String from, JSONObject in, String skipDevice) throws JSONException {
        String to = user(st, in.optString("toUserId"));
        if (to.equals(from)) throw new Failure("You cannot commend yourself");
        JSONObject type = null;
        for (int i = 0; i < st.commendationTypes.length(); i++) {
            JSONObject t = st.commendationTypes.getJSONObject(i);
            if (!t.optBoolean("deleted") && t.optString("name").equals(in.optString("type"))) type = t;
        }
        if (type == null) throw new Failure("Unknown commendation type " + in.optString("type"));
        int quota = st.network.optInt("commendation_quota");
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        int sent = 0;
        for (JSONObject c : st.commendations.values()) {
            if (from.equals(c.optString("fromUserId")) && c.optLong("created") >= month.getTimeInMillis()) sent++;
        }
        if (quota > 0 && sent >= quota) throw new Failure("You have sent all " + quota + " thumbs up of this month");
        String tid = in.optString("tid", "");
        if (!tid.isEmpty()) {
            ChatMethods.visibleThread(st, from, tid);
            if (!st.members.get(st.threads.get(tid).getString("gid")).contains(from)) {
                throw new Failure("Join the group to post in it");
            }
        }
        long now = System.currentTimeMillis();
        String cid = Store.newId();
        JSONObject c = new JSONObject().put("_id", cid).put("sticker", in.optString("sticker", type.optString("image")))
                .put("type", type.getString("name")).put("message", in.optString("message"))
                .put("fromUserId", from).put("toUserId", to).put("created", now);
        st.commendations.put(cid, c);
        JSONObject out = view(st, cid);
        if (!tid.isEmpty()) {
            JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", tid).put("uid", from)
                    .put("type", "commendation").put("data", cid);
            st.addMessage(m, now);
            String gid = m.getString("gid");
            st.enqueue(st.members.get(gid), skipDevice, Store.items(gid, tid, m.getString("_id"), true));
            out.put("threadMessage", Views.message(st, m.getString("_id")));
        }
        st.enqueue(Collections.singleton(to), skipDevice, Collections.singletonMap("commendation/" + cid, true));
        return out;
    }

    /** A commendation with its sender and receiver, or null. */
    static JSONObject view(Store st, String cid) throws JSONException {
        JSONObject c = st.commendations.get(cid);
        if (c == null) return null;
        return Views.pub(c).put("fromUser", Views.user(st, c.getString("fromUserId"), false))
                .put("toUser", Views.user(st, c.getString("toUserId"), false));
    }

    /** The user's score {key, <type name>: points…, sent, other, total} over all time. */
    static JSONObject score(Store st, String uid) throws JSONException {
        int received = st.network.optInt("commendation_received_point_value", 1);
        int sentValue = st.network.optInt("commendation_sent_point_value", 1);
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (int i = 0; i < st.commendationTypes.length(); i++) {
            JSONObject t = st.commendationTypes.getJSONObject(i);
            if (!t.optBoolean("deleted")) byType.put(t.getString("name"), 0);
        }
        int sent = 0, other = 0;
        for (JSONObject c : st.commendations.values()) {
            if (uid.equals(c.optString("fromUserId"))) sent += sentValue;
            if (!uid.equals(c.optString("toUserId"))) continue;
            if (byType.containsKey(c.optString("type"))) byType.merge(c.optString("type"), received, Integer::sum);
            else other += received;
        }
        JSONObject out = new JSONObject().put("key", "all");
        int total = sent + other;
        for (Map.Entry<String, Integer> e : byType.entrySet()) {
            out.put(e.getKey(), e.getValue());
            total += e.getValue();
        }
        return out.put("sent", sent).put("other", other).put("total", total);
    }

    /** The user id if such a user exists, else a "User not found" failure. */
    private static String user(Store st, String uid) {
        if (!st.users.containsKey(uid)) throw new Failure("User not found");
        return uid;
    }

    /** GET /commendation/redeem?id=<uid>: a plain page with the user's points. */
    static void redeemPage(Store st, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String uid = "";
        for (String kv : query.split("&")) if (kv.startsWith("id=")) uid = kv.substring(3);
        String body;
        int status = 200;
        synchronized (st) {
            JSONObject u = st.users.get(uid);
            try {
                if (!ex.getRequestURI().getPath().equals("/commendation/redeem") || u == null) {
                    status = 404;
                    body = "<html><body><p>No such page</p></body></html>";
                } else {
                    int total = score(st, uid).getInt("total");
                    body = "<html><head><title>Redeem points</title></head><body><h1>Redeem points</h1><p>"
                            + html(u.optString("firstname") + " " + u.optString("lastname")) + "</p><p>Total: "
                            + total + "</p><p>Redeemable: " + total + "</p></body></html>";
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
