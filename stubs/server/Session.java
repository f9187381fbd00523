/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): one open WebSocket connection of the app. It knows
 * the server session id it was given in the X frame, the handshake cookies (deviceId, deviceModel,
 * ...) and sends frames to the app. Who is signed in is kept per session id in {@link Store}, so a
 * login on this connection applies to every later connection that brings the same cookie.
 */
public final class Session {
    private final Store store;
    private final WebSocket conn;
    private final String id;
    private final Map<String, String> cookies;

    Session(Store store, WebSocket conn, String id, Map<String, String> cookies) {
        this.store = store;
        this.conn = conn;
        this.id = id;
        this.cookies = cookies;
    }

    /** The raw 24-character session id (the app returns it as cookie {@code sessionId=s:<id>.e}). */
    public String id() {
        return id;
    }

    /** The signed-in user's id, or null for an anonymous session. */
    public String userId() {
        return store.userOf(id);
    }

    public String cookie(String name) {
        return cookies.get(name);
    }

    /** The app's device id from the handshake cookie; "" when absent. */
    public String deviceId() {
        String d = cookies.get("deviceId");
        return d == null || d.equals("null") ? "" : d;
    }

    /** Sends a raw transport frame; a closed connection drops it. */
    void send(String frame) {
        try {
            conn.send(frame);
        } catch (RuntimeException e) {
            StubServer.log("send to closed connection dropped: %s", e);
        }
    }

    /**
     * Closes the connection abnormally, as a restarting server does (the app reconnects). The close
     * runs on its own thread: callers hold the store, which the socket's close handler takes.
     */
    void drop() {
        new Thread(() -> conn.close(1011, "server reset"), "session-drop").start();
    }

    /** Pushes an event {@code 40|{"e":name,"p":[payload]}|} (the trailing '|' is required). */
    public void event(String name, Object payload) {
        try {
            JSONObject e = new JSONObject().put("e", name).put("p", new JSONArray().put(payload));
            send("40|" + e + "|");
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Parses a Cookie header: pairs split on ';' (with or without a following space). */
    static Map<String, String> parseCookies(String header) {
        Map<String, String> out = new LinkedHashMap<>();
        if (header == null) return out;
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        return out;
    }

    /** Turns the cookie form {@code s:<id>.e} back into the raw id; null when it is not that form. */
    static String unwrapSessionId(String cookie) {
        if (cookie == null || !cookie.startsWith("s:") || !cookie.endsWith(".e")) return null;
        String raw = cookie.substring(2, cookie.length() - 2);
        return raw.length() == 24 ? raw : null;
    }
}
