/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): the RPC dispatcher. Methods are registered by name
 * (AuthMethods, UserMethods, ChatMethods; later areas add their own class and call it from
 * {@link #Rpc(Store)}). A leading "v1/" is stripped before lookup. Handlers run while holding
 * the store's monitor; a returned value becomes {@code p:[null, value]} ({@code p:[null]} for
 * null) and a {@link Failure} becomes {@code p:["message"]}, the text the app shows.
 */
public final class Rpc {
    /** One RPC method: params are the call's {@code p} array. */
    public interface Handler {
        Object call(Session s, JSONArray p) throws Exception;
    }

    /** An error answer; its message goes to the app as {@code p[0]}. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Failure(String message) {
            super(message);
        }
    }

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    public Rpc(Store store) {
        this.store = store;
        AuthMethods.register(this);
        UserMethods.register(this);
        ChatMethods.register(this);
        HomeMethods.register(this);
        DirectoryMethods.register(this);
        TaskMethods.register(this);
        GroupMethods.register(this);
        FormMethods.register(this);
        VoipMethods.register(this);
        CommendMethods.register(this);
        HubMethods.register(this);
        ProfileMethods.register(this);
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The signed-in user of the session, or a "Not signed in" failure. */
    public static String me(Session s) {
        String uid = s.userId();
        if (uid == null) throw new Failure("Not signed in");
        return uid;
    }

    /** Answers one call {@code {"id","m","p"}}; returns the reply JSON, or null if it has no id. */
    public String handle(Session s, String json) {
        JSONObject req;
        try {
            req = new JSONObject(json);
        } catch (JSONException e) {
            StubServer.log("bad RPC frame: %s", json);
            return null;
        }
        Object id = req.opt("id");
        String m = req.optString("m");
        if (m.startsWith("v1/")) m = m.substring(3);
        JSONArray p = req.optJSONArray("p") != null ? req.optJSONArray("p") : new JSONArray();
        JSONArray out = new JSONArray();
        Handler h = handlers.get(m);
        try {
            if (h == null) throw new Failure("Unknown method " + m);
            Object result;
            synchronized (store) {
                result = h.call(s, p);
            }
            out.put(JSONObject.NULL);
            if (result != null) out.put(result);
            StubServer.log("rpc %s by %s ok", m, s.userId());
        } catch (Failure f) {
            out.put(String.valueOf(f.getMessage()));
            StubServer.log("rpc %s by %s failed: %s", m, s.userId(), f.getMessage());
        } catch (Exception e) {
            out.put("Server error: " + e);
            StubServer.log("rpc %s crashed: %s", m, e);
            e.printStackTrace();
        }
        if (id == null) return null;
        try {
            return new JSONObject().put("id", id).put("p", out).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
