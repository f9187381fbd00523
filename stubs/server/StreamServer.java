/* Part of the server stand-in (stubs/server) for the app's backend: see StubServer. */
package server;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in (stubs/server): the WebSocket endpoint the app's JSONSocket talks
 * to (plain ws://, path "/"). On open it sends the open packet {@code 0{"pingInterval",
 * "pingTimeout"}} and then exactly one session frame {@code 4X|{"sessionId","data"}}; it answers
 * {@code 2ping} with {@code 3pong} and {@code 41|{id,m,p}} calls through {@link Rpc}.
 * Test hook: while {@link #holdHandshakes} is on, a new connection's handshake waits unanswered
 * (a slow network); the store and its sessions stay as they are.
 */
final class StreamServer extends WebSocketServer {
    private final Store store;
    private final Rpc rpc;
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    private volatile Exception failure;
    private final Object hold = new Object();
    private boolean held;

    StreamServer(Store store, int port) {
        super(new InetSocketAddress(port));
        this.store = store;
        this.rpc = new Rpc(store);
    }

    /** Starts the server thread and waits until the port is bound; returns the bound port. */
    int startAndWait() throws Exception {
        start();
        for (int i = 0; i < 500 && getPort() <= 0 && failure == null; i++) Thread.sleep(10);
        if (failure != null) throw failure;
        if (getPort() <= 0) throw new IllegalStateException("WebSocket server did not bind");
        return getPort();
    }

    void holdHandshakes(boolean on) {
        synchronized (hold) {
            held = on;
            hold.notifyAll();
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
            ClientHandshake request) throws InvalidDataException {
        synchronized (hold) {
            while (held) {
                try {
                    hold.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Map<String, String> cookies = Session.parseCookies(handshake.getFieldValue("Cookie"));
        String token = query(handshake.getResourceDescriptor(), "eko-access-token");
        try {
            // Sent under the store lock so that no pushed event can overtake the X frame.
            synchronized (store) {
                String sid = Session.unwrapSessionId(cookies.get("sessionId"));
                if (sid == null || !store.sessions.containsKey(sid)) {
                    sid = Store.newId();
                    store.signIn(sid, null);
                }
                String tokenUser = token == null ? null : store.tokens.remove(token);
                if (tokenUser != null) store.signIn(sid, tokenUser);
                Session s = new Session(store, conn, sid, cookies);
                sessions.put(conn, s);
                store.live.add(s);
                JSONObject x = new JSONObject().put("sessionId", sid).put("data", Views.connectionData(store, s));
                int interval = store.settings.optInt("pingInterval", 25000);
                int timeout = store.settings.optInt("pingTimeout", 60000);
                s.send("0" + new JSONObject().put("pingInterval", interval).put("pingTimeout", timeout));
                s.send("4X|" + x);
                StubServer.log("open %s user=%s device=%s", sid, s.userId(), s.deviceId());
            }
        } catch (JSONException e) {
            StubServer.log("open failed: %s", e);
            conn.close(1011, "server error");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session s = sessions.get(conn);
        if (s == null || message.isEmpty()) return;
        switch (message.charAt(0)) {
            case '2':
                s.send("3pong");
                break;
            case '1':
                conn.close(1000, "client close");
                break;
            case '4':
                if (message.startsWith("41|")) {
                    String reply = rpc.handle(s, message.substring(3));
                    if (reply != null) s.send("41|" + reply);
                } else {
                    StubServer.log("unhandled stream frame: %s", message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session s = sessions.remove(conn);
        if (s == null) return;
        store.live.remove(s);
        synchronized (store) {
            String uid = s.userId();
            if (uid != null && store.users.containsKey(uid)) {
                try {
                    store.users.get(uid).put("lastActivity", System.currentTimeMillis());
                } catch (JSONException ignored) {
                    // a long always fits
                }
            }
        }
        StubServer.log("close %s code=%d", s.id(), code);
    }

    @Override
    public void onStart() {
        StubServer.log("websocket server listening on %d", getPort());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) failure = ex;
        StubServer.log("websocket error: %s", ex);
    }

    private static String query(String resource, String name) {
        try {
            String q = URI.create(resource == null ? "/" : resource).getRawQuery();
            if (q == null) return null;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name());
                }
            }
        } catch (Exception e) {
            StubServer.log("bad handshake path %s", resource);
        }
        return null;
    }
}
