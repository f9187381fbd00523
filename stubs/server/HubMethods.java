/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Rpc.Failure;

/**
 * Part of the server stand-in (stubs/server): hubs (groups of type "unlock") — discovery, topics
 * and comments with votes, favourites and reports, polls, and the collaboration leaderboards
 * (notes/protocol.md 3.2, 3.3, 3.10). Topics and comments themselves come through thread.sync and
 * message.sync. A hub topic or comment posted within the period counts one point for its author,
 * and one more for each vote it has received. Voters and reporters are kept on the records under
 * server-only keys; a topic's poll is kept with each option's voters.
 */
final class HubMethods {
    private HubMethods() {
    }

    static void register(Rpc rpc) {
        Store st = rpc.store;

        rpc.on("group.getAllUnlock", (s, p) -> {
            String me = Rpc.me(s);
            JSONArray out = new JSONArray();
            for (JSONObject g : st.groups.values()) {
                if (!"unlock".equals(g.optString("type"))) continue;
                String gid = g.getString("_id");
                out.put(new JSONObject().put("group", Views.group(st, gid, me))
                        .put("leaderboard", board(st, gid, 604800000L, new JSONObject().put("limit", 5))));
            }
            return out;
        });

        rpc.on("unlock.getGlobalLeaderboard", (s, p) -> {
            Rpc.me(s);
            return board(st, null, p.optLong(0), opts(p, 1));
        });

        rpc.on("unlock.getLeaderboardForGroup", (s, p) ->
                board(st, hub(st, Rpc.me(s), p.optString(0)), p.optLong(1), opts(p, 2)));

        rpc.on("unlock.getGlobalRank", (s, p) -> {
            Rpc.me(s);
            return rank(st, null, p.optLong(1), p.optString(0));
        });

        rpc.on("unlock.getMyRankForGroup", (s, p) -> {
            String me = Rpc.me(s);
            return rank(st, hub(st, me, p.optString(0)), p.optLong(1), me);
        });

        rpc.on("thread.queryUnlock", (s, p) -> {
            String me = Rpc.me(s);
            String gid = hub(st, me, p.optJSONObject(0) != null ? p.optJSONObject(0).optString("gid") : "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : st.threadsOf(gid)) {
                if (t.optString("type").startsWith("unlock_")) list.add(Views.thread(st, t.getString("_id"), me));
            }
            return new JSONArray(Views.page(list, opts(p, 1), "lastActivity"));
        });

        rpc.on("message.queryUnlock", (s, p) -> {
            String me = Rpc.me(s);
            String tid = ChatMethods.visibleThread(st, me, p.optJSONObject(0) != null ? p.optJSONObject(0).optString("tid") : "");
            List<JSONObject> list = new ArrayList<>();
            for (String mid : st.threadMessages.get(tid)) {
                JSONObject m = Views.message(st, mid);
                if (m.optBoolean("deleted")) continue;
                list.add(m.put("isVoted", has(st.messages.get(mid), "$voters", me))
                        .put("isReported", has(st.messages.get(mid), "$reporters", me)));
            }
            return new JSONArray(Views.page(list, opts(p, 1), "created"));
        });

        rpc.on("thread.vote", (s, p) -> mark(st, topic(st, Rpc.me(s), p.optString(0), true), "$voters", Rpc.me(s), true));
        rpc.on("thread.unvote", (s, p) -> mark(st, topic(st, Rpc.me(s), p.optString(0), true), "$voters", Rpc.me(s), false));
        rpc.on("thread.report", (s, p) -> mark(st, topic(st, Rpc.me(s), p.optString(0), false), "$reporters", Rpc.me(s), true));
        rpc.on("thread.favorite", (s, p) -> favorite(st, Rpc.me(s), p.optString(0), true));
        rpc.on("thread.unfavorite", (s, p) -> favorite(st, Rpc.me(s), p.optString(0), false));
        rpc.on("message.vote", (s, p) -> mark(st, comment(st, Rpc.me(s), p.optString(0), true), "$voters", Rpc.me(s), true));
        rpc.on("message.unvote", (s, p) -> mark(st, comment(st, Rpc.me(s), p.optString(0), true), "$voters", Rpc.me(s), false));
        rpc.on("message.report", (s, p) -> mark(st, comment(st, Rpc.me(s), p.optString(0), false), "$reporters", Rpc.me(s), true));

        rpc.on("poll.get", (s, p) -> {
            String me = Rpc.me(s);
            return poll(pollThread(st, me, p.optString(0)), me);
        });

        rpc.on("poll.vote", (s, p) -> {
            String me = Rpc.me(s);
            JSONObject t = pollThread(st, me, p.optString(0));
            JSONObject poll = t.getJSONObject("poll");
            List<String> picked = Store.strings(p.optJSONArray(1));
            if (picked.isEmpty()) throw new Failure("Pick an option");
            if ("single_choice".equals(poll.optString("type")) && picked.size() > 1) throw new Failure("Pick one option");
            JSONObject votes = t.getJSONObject("$pollVotes");
            for (String option : picked) if (!votes.has(option)) throw new Failure("Option not found");
            if ("single_choice".equals(poll.optString("type"))) {
                for (String option : Store.strings(votes.names())) votes.getJSONObject(option).remove(me);
            }
            for (String option : picked) votes.getJSONObject(option).put(me, true);
            return poll(t, me);
        });
    }

    // ---- hooks for thread.sync and Views -----------------------------------------------------

    /** Keeps a topic's poll from thread.sync, giving the poll and its new options their ids. */
    static void storePoll(JSONObject t, JSONObject in, String me) throws JSONException {
        if (in == null) return;
        JSONObject old = t.optJSONObject("poll");
        JSONObject poll = new JSONObject().put("_id", old != null ? old.getString("_id") : in.optString("_id", Store.newId()))
                .put("uid", old != null ? old.optString("uid") : me).put("type", in.optString("type", "single_choice"))
                .put("createdAt", old != null ? old.optLong("createdAt") : System.currentTimeMillis());
        if (poll.optString("_id").isEmpty()) poll.put("_id", Store.newId());
        JSONObject votes = t.optJSONObject("$pollVotes") != null ? t.getJSONObject("$pollVotes") : new JSONObject();
        JSONObject kept = new JSONObject();
        JSONArray options = new JSONArray();
        JSONArray given = Store.array(in, "options");
        for (int i = 0; i < given.length(); i++) {
            JSONObject o = given.getJSONObject(i);
            String id = o.optString("_id", "");
            if (id.isEmpty()) id = Store.newId();
            options.put(new JSONObject().put("_id", id).put("name", o.optString("name")));
            kept.put(id, votes.optJSONObject(id) != null ? votes.getJSONObject(id) : new JSONObject());
        }
        t.put("poll", poll.put("options", options)).put("$pollVotes", kept);
    }

    /** Votes, score and the poll of a topic (viewer non-null) or the votes of a comment. */
    static void decorate(JSONObject rec, JSONObject out, String viewer) throws JSONException {
        int votes = count(rec, "$voters");
        out.put("votes", votes).put("score", (double) votes);
        if (viewer == null) return;
        out.put("isVoted", has(rec, "$voters", viewer)).put("score", (double) votes + rec.optInt("messageCount"));
        if (rec.has("poll")) out.put("poll", poll(rec, viewer));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static JSONObject opts(JSONArray p, int i) {
        return p.optJSONObject(i) != null ? p.optJSONObject(i) : new JSONObject();
    }

    /** The hub's id if it is a hub, else a failure. Anyone in the network may read a hub. */
    private static String hub(Store st, String uid, String gid) {
        JSONObject g = st.groups.get(gid);
        if (g == null || !"unlock".equals(g.optString("type"))) throw new Failure("Hub not found");
        return ChatMethods.visibleGroup(st, uid, gid);
    }

    /** A hub topic; voting on one's own topic is refused. */
    private static JSONObject topic(Store st, String me, String tid, boolean vote) {
        JSONObject t = st.threads.get(ChatMethods.visibleThread(st, me, tid));
        if (!t.optString("type").startsWith("unlock_")) throw new Failure("Not a hub topic");
        if (vote && me.equals(t.optString("uid"))) throw new Failure("You cannot vote for your own topic");
        return t;
    }

    /** A comment in a hub topic; voting on one's own comment is refused. */
    private static JSONObject comment(Store st, String me, String mid, boolean vote) {
        JSONObject m = st.messages.get(mid);
        if (m == null || !st.canSee(me, m.optString("gid"))) throw new Failure("Message not found");
        topic(st, me, m.optString("tid"), false);
        if (vote && me.equals(m.optString("uid"))) throw new Failure("You cannot vote for your own comment");
        return m;
    }

    private static Object favorite(Store st, String me, String tid, boolean on) throws JSONException {
        st.state(me, topic(st, me, tid, false).getString("_id")).put("isFavorite", on);
        return Views.thread(st, tid, me);
    }

    /** Adds or removes the user in the record's set under key; answers the new count. */
    private static Object mark(Store st, JSONObject rec, String key, String me, boolean on) throws JSONException {
        if (!rec.has(key)) rec.put(key, new JSONObject());
        if (on) rec.getJSONObject(key).put(me, true);
        else rec.getJSONObject(key).remove(me);
        return count(rec, key);
    }

    private static boolean has(JSONObject rec, String key, String uid) {
        return rec.optJSONObject(key) != null && rec.optJSONObject(key).has(uid);
    }

    private static int count(JSONObject rec, String key) {
        return rec.optJSONObject(key) != null ? rec.optJSONObject(key).length() : 0;
    }

    /** The topic holding the poll, if its hub is visible to the user. */
    private static JSONObject pollThread(Store st, String me, String pollId) {
        for (JSONObject t : st.threads.values()) {
            JSONObject poll = t.optJSONObject("poll");
            if (poll != null && pollId.equals(poll.optString("_id"))) {
                return st.threads.get(ChatMethods.visibleThread(st, me, t.optString("_id")));
            }
        }
        throw new Failure("Poll not found");
    }

    /** The poll as the viewer sees it: each option's vote count and whether the viewer chose it. */
    private static JSONObject poll(JSONObject t, String viewer) throws JSONException {
        JSONObject poll = Views.pub(t.getJSONObject("poll"));
        JSONObject votes = t.optJSONObject("$pollVotes");
        JSONArray options = new JSONArray();
        JSONArray stored = Store.array(poll, "options");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject o = stored.getJSONObject(i);
            JSONObject voters = votes != null ? votes.optJSONObject(o.getString("_id")) : null;
            options.put(Views.pub(o).put("votes", voters != null ? voters.length() : 0)
                    .put("isVoted", voters != null && voters.has(viewer)));
        }
        return poll.put("options", options).put("isExpired", false);
    }

    /** Points per user in the hub (or every hub) since now - period (0: all time), best first. */
    private static List<Map.Entry<String, Integer>> scores(Store st, String gid, long period) {
        long since = period > 0 ? System.currentTimeMillis() - period : Long.MIN_VALUE;
        Map<String, Integer> points = new LinkedHashMap<>();
        for (JSONObject t : st.threads.values()) {
            JSONObject g = st.groups.get(t.optString("gid"));
            if (g == null || !"unlock".equals(g.optString("type")) || (gid != null && !gid.equals(g.optString("_id")))
                    || !t.optString("type").startsWith("unlock_")) {
                continue;
            }
            List<JSONObject> posts = new ArrayList<>();
            posts.add(t);
            for (String mid : st.threadMessages.get(t.optString("_id"))) posts.add(st.messages.get(mid));
            for (JSONObject post : posts) {
                if (post.optLong("created") < since || post.optBoolean("deleted") || !st.users.containsKey(post.optString("uid"))) {
                    continue;
                }
                points.merge(post.optString("uid"), 1 + count(post, "$voters"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> out = new ArrayList<>(points.entrySet());
        out.sort((a, b) -> b.getValue() - a.getValue());
        return out;
    }

    private static JSONArray board(Store st, String gid, long period, JSONObject opts) throws JSONException {
        List<Map.Entry<String, Integer>> all = scores(st, gid, period);
        int skip = Math.max(0, opts.optInt("skip")), limit = opts.optInt("limit", 0) > 0 ? opts.optInt("limit") : all.size();
        JSONArray out = new JSONArray();
        for (int i = skip; i < Math.min(all.size(), skip + limit); i++) {
            out.put(new JSONObject().put("rank", i + 1).put("score", all.get(i).getValue())
                    .put("user", Views.user(st, all.get(i).getKey(), false)));
        }
        return out;
    }

    /** The user's rank and score; one with no points ranks after everyone who has some. */
    private static JSONObject rank(Store st, String gid, long period, String uid) throws JSONException {
        List<Map.Entry<String, Integer>> all = scores(st, gid, period);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getKey().equals(uid)) return new JSONObject().put("rank", i + 1).put("score", all.get(i).getValue());
        }
        return new JSONObject().put("rank", all.size() + 1).put("score", 0);
    }
}
