/*
 * Keeps one websocket client to a server whose packets start with a single-digit type prefix
 * followed by a payload, and reports connect, reconnect, disconnect and incoming messages to a
 * JSONStream. connectToServer builds a client that carries the stored cookies and access token.
 * When the server's open packet supplies a ping interval and timeout, a ping timer and a watchdog
 * timer start. Each received packet kicks the watchdog, and an interval with no packets closes the
 * client abnormally, so onClose schedules a reconnect two seconds later. disconnect,
 * connectToServer and tryReconnect take this object's lock around the shared client field.
 */
package com.syvavia.Stream;

import android.text.TextUtils;

import com.syvavia.EventBus.SocketConnectEventBus;
import com.syvavia.common.net.URIs;
import com.syvavia.crypto.preferences.EkoSecurePreferences;
import com.f2prateek.rx.preferences.Preference;

import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.framing.CloseFrame;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class JSONSocket {
    private static final String TAG = "SOCKET";
    /**
     * The delay is 2000 ms between a lost connection and the next connectToServer call.
     */
    private static final int RECONNECT_INTERVAL = (2 * 1000);

    /**
     * Represents the current state of the socket connection.
     */
    private enum ConnectionState {
        CONNECTION_STATE_DEFAULT,
        CONNECTION_STATE_CONNECTED,
        CONNECTION_STATE_DISCONNECTED,
    }

    /**
     * Each constant's ordinal is its wire prefix: OPEN 0, CLOSE 1, PING 2, PONG 3, MESSAGE 4,
     * UPGRADE 5. Reordering the constants changes the protocol.
     */
    private enum PacketType {
        PACKET_TYPE_OPEN,
        PACKET_TYPE_CLOSE,
        PACKET_TYPE_PING,
        PACKET_TYPE_PONG,
        PACKET_TYPE_MESSAGE,
        PACKET_TYPE_UPGRADE,
    }

    private EkoWebSocketClient client;
    /**
     * Chooses between didReconnect and didConnect; it stays true after the first successful open.
     */
    private boolean wasConnected;
    private long connectionStartTime;

    /**
     * onClose compares the close code against this value, and closes that carry it do not trigger
     * a reconnect.
     */
    private int WEBSOCKET_CLOSE_CODE_CLIENT = CloseFrame.NORMAL;

    private JSONStream stream;
    private URI connection;
    private boolean secure;
    private Map<String, String> cookies;

    /**
     * Remembers the last reported state so that repeated transitions to the same state notify the
     * stream only once.
     */
    private ConnectionState oldState = ConnectionState.CONNECTION_STATE_DEFAULT;
    /**
     * pingInterval and pingTimeout are milliseconds taken from the server's open packet.
     */
    private int pingInterval;
    private int pingTimeout;
    /**
     * The watchdog sets this to false on each tick, and any received packet sets it back to true.
     */
    private boolean watchdogKicked;
    /**
     * Keeps concurrent failures from stacking several pending reconnects.
     */
    private AtomicBoolean reconnectScheduled = new AtomicBoolean(false);

    private ScheduledExecutorService watchdogTimer;
    private ScheduledExecutorService pingTimer;
    /**
     * Created once and reused for every reconnect, while the ping and watchdog executors are
     * rebuilt for each connection.
     */
    private ScheduledExecutorService reconnectTimer;

    private final Preference<String> ekoAccessTokenPreference;

    public JSONSocket(String url, JSONStream stream, boolean secure) {
        this.stream = stream;
        connection = URI.create(url);
        this.secure = secure;
        cookies = new HashMap<String, String>();
        reconnectTimer = Executors.newSingleThreadScheduledExecutor();
        // the access token is passed as a query parameter of the websocket connection request
        ekoAccessTokenPreference = EkoSecurePreferences.getEkoAccessToken();
    }

    /**
     * Disconnects from the server and performs a disconnect cleanup.
     */
    public void disconnect() {
        EkoWebSocketClient closing = null;
        synchronized (this) {
            // A client that is still connecting or not yet connected counts as open here as well.
            boolean open = (client != null && client.getReadyState() != WebSocket.READYSTATE.CLOSED
                    && client.getReadyState() != WebSocket.READYSTATE.CLOSING);
            if(open) {
                closing = client;
                // cleanupSocket nulls client before the close, so the closed client's later
                // onClose fails its identity check and neither reports nor reconnects.
                cleanupSocket();
                setSocketState(ConnectionState.CONNECTION_STATE_DISCONNECTED);
            }
        }
        // Closed outside this socket's lock: a dropped client's thread holds the client's lock when
        // its onClose takes this one to schedule a reconnect.
        if (closing != null) {
            closing.close();
        }
    }

    /**
     * Connects to the server unless a connection is already open or in progress.
     */
    public synchronized void connectToServer() {
        Timber.v("%s Trying to connect to server...", TAG);
        // Returns early while a client is connecting or open, so only a null, closing or closed
        // client is replaced below.
        if(client != null &&
                (client.getReadyState() == WebSocket.READYSTATE.CONNECTING ||
                client.getReadyState() ==  WebSocket.READYSTATE.OPEN ||
                client.getReadyState() ==  WebSocket.READYSTATE.NOT_YET_CONNECTED)) {
            Timber.v("%s Already connected to server, returning. ReadyState: %s", TAG, client.getReadyState());
            if (client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                // Unlike setSocketState, this reports the full time since the last connection
                // start, without halving it.
                stream.didConnect(System.currentTimeMillis() - connectionStartTime);
            }
            return;
        }

        cleanupSocket();
        connectionStartTime = (new Date()).getTime();
        URI websocketUri = connection;
        String ekoAccessToken = ekoAccessTokenPreference.get();
        // On a URI syntax error the token is left off and the plain URI is used.
        if (!TextUtils.isEmpty(ekoAccessToken)) {
            try {
                websocketUri = URIs.appendQuery(connection, "eko-access-token", ekoAccessToken);
            } catch (URISyntaxException exception) {
                Timber.e(exception, "%s", exception.getMessage());
            }
        }
        // The cookie header is built once here, so setCookie only affects clients created later.
        client = new EkoWebSocketClient(websocketUri, formatCookieString(cookies));

        try {
            if(secure)
            {
                // For secure connections the client is given a socket from the platform's default
                // SSL factory.
                Socket s = SSLSocketFactory.getDefault().createSocket();
                client.setSocket(s);
            }
            client.connect();

        } catch (Exception e) {
            Timber.e(e, "%s Couldn't open socket: %s", TAG, e.getMessage());
        }
    }

    public void registerSocketConnectEventBus() {
        // Unregistering first keeps a repeated call from registering this object twice.
        SocketConnectEventBus.getInstance().unregister(this);
        SocketConnectEventBus.getInstance().register(this);
    }

    /**
     * A true event forces a fresh connection and unregisters, so each registration handles at most
     * one event.
     */
    public void onEvent(Boolean b) {
        if (b == true) {
            disconnect();
            SocketConnectEventBus.getInstance().unregister(this);
            connectToServer();
        }
    }

    /**
     * Returns the cookie with the given name.
     *
     * @param name The name of the cookie to return.
     */
    public String getCookie(String name) {
        return cookies.get(name);
    }

    /**
     * Sets a cookie (will only be used on the next connection attempt).
     *
     * @param name The name of the cookie to set.
     */
    public void setCookie(String name, String value) {
        cookies.put(name, value);
    }

    /**
     * Sends a given message to the server in JSON format.
     *
     * @param message   The stringified JSON
     */
    public boolean sendMessage(String message) {
        // The MESSAGE ordinal 4 is prefixed, so message {"a":1} is sent as 4{"a":1}.
        String toSend = PacketType.PACKET_TYPE_MESSAGE.ordinal() + message;
        boolean open = (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN);
        if(open) {
            try {
                client.send(toSend);
            } catch (Exception e) {
                Timber.e(e, "%s Websocket not connected yet: %s", TAG, e.getMessage());
                // A send failure schedules a reconnect and reports that the message was not sent.
                tryReconnect();
                return false;

            }
            return true;
        }

        return false;
    }

    /**
     * Joins the entries as name=value pairs separated by semicolons, for example a=1 and b=2 give
     * "a=1;b=2" in the map's iteration order.
     */
    private String formatCookieString(Map<String, String> cookie) {
        String whole = "";
        Boolean first = true;
        for(Map.Entry<String, String> entry : cookie.entrySet()) {
            whole += (first) ? "" : ";";
            whole += entry.getKey() + "=" + entry.getValue();
            first = false;
        }
        return whole;
    }

    private void setSocketState(ConnectionState newState) {
        if(oldState == newState)
            return;

        oldState = newState;

        if(newState == ConnectionState.CONNECTION_STATE_CONNECTED) {
            // Half of the elapsed connect time serves as a one-way latency estimate, so 300 ms
            // elapsed reports 150.
            long latency = ((new Date()).getTime() - connectionStartTime) / 2;

            if(wasConnected)
                stream.didReconnect(latency);
            else
                stream.didConnect(latency);

            wasConnected = true;
        } else if(newState == ConnectionState.CONNECTION_STATE_DISCONNECTED) {
            stream.didDisconnect();
        }
    }

    /**
     * If the JSON is invalid or a key is missing, the exception is printed and the fields keep
     * their previous values.
     */
    private void parseOpenPacketJSON(String packet) {
        try {
            JSONObject jObj = new JSONObject(packet);
            pingInterval = jObj.getInt("pingInterval");
            pingTimeout = jObj.getInt("pingTimeout");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both timers stop first so that the old connection sends no more pings and no further
     * watchdog ticks can close it.
     */
    public synchronized void tryReconnect() {
        if(reconnectScheduled.get()) {
            return;
        }
        stopWatchdog();
        stopPing();
        Timber.w("%s Reconnect scheduled... in %s", TAG, RECONNECT_INTERVAL);
        reconnectScheduled.set(true);
        reconnectTimer.schedule(new Runnable() {
            @Override
            public void run() {
                connectToServer();
                // The flag clears only after connectToServer returns, so failures during that
                // attempt cannot schedule a second reconnect.
                reconnectScheduled.set(false);
            }
        }, RECONNECT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void performPingAtInterval(int interval) {
        stopPing();
        pingTimer = Executors.newSingleThreadScheduledExecutor();
        // The first ping goes out at once and then every interval ms, each as "2ping".
        pingTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The client field is read on each tick, so a ping follows whichever client is
                // current.
                client.send(PacketType.PACKET_TYPE_PING.ordinal() + "ping");
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    private void stopPing() {
        if (pingTimer != null) {
            // shutdownNow also interrupts a tick that is already running.
            pingTimer.shutdownNow();
            pingTimer = null;
        }
    }

    private void setupWatchdogAtInterval(int interval) {
        stopWatchdog();
        watchdogTimer = Executors.newSingleThreadScheduledExecutor();
        // Every pingTimeout ms this checks whether any message arrived since the last tick. If
        // none did, it closes with ABNORMAL_CLOSE rather than NORMAL, so onClose schedules a
        // reconnect.
        watchdogTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!watchdogKicked) {
                    Timber.w("%s Watchdog is shutting down socket: server unresponsive", TAG);
                    client.close();
                    // Calling onClose directly with an abnormal code routes this through the same
                    // reconnect path as a dropped connection.
                    client.onClose(CloseFrame.ABNORMAL_CLOSE, "Watchdog", false);
                }
                // reset the flag for the next iteration
                watchdogKicked = false;
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
        kickWatchdog();
    }

    private void kickWatchdog() {
        watchdogKicked = true;
    }

    private void stopWatchdog() {
        if(watchdogTimer != null) {
            watchdogTimer.shutdownNow();
            watchdogTimer = null;
        }
    }

    /**
     * The flag is set to true so that the first tick of a newly started watchdog does not close
     * the connection.
     */
    private void cleanupSocket() {
        client = null;
        stopPing();
        stopWatchdog();
        kickWatchdog();
    }

    class EkoWebSocketClient extends WebSocketClient {

        public EkoWebSocketClient(URI uri, final String cookies) {
            // The cookie string is sent as the Cookie header of the handshake.
            super(uri, new Draft_17(), new HashMap<String, String>() {{ put("Cookie", cookies); }}, 0);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Timber.d("%s Status: Connected to %s", TAG, connection);
            // The state change sends didConnect or didReconnect to the stream with the latency
            // estimate.
            setSocketState(ConnectionState.CONNECTION_STATE_CONNECTED);
            SocketConnectEventBus.notifyConnected();
        }

        @Override
        public void onMessage(String message) {
            // The first character is read as a digit, so "4{"a":1}" gives type 4, which is
            // MESSAGE. An empty message or a non-digit such as 'x' falls outside the range and is
            // dropped, but still kicks the watchdog.
            int packetTypeIdx = message.isEmpty() ? -1 : message.charAt(0) - '0';
            if (packetTypeIdx < 0 || packetTypeIdx >= PacketType.values().length) {
                Timber.d("%s Unknown packet type: %s", TAG, packetTypeIdx);
                kickWatchdog();
                return;
            }
            PacketType packetType = PacketType.values()[packetTypeIdx];

            String packetJSON = message.substring(1);

            switch (packetType) {
                case PACKET_TYPE_CLOSE:
                    // Because disconnect nulls client first, this client's later onClose returns
                    // early and no reconnect follows.
                    disconnect();
                    break;
                case PACKET_TYPE_MESSAGE:
                    stream.didReceiveMessage(packetJSON);
                    break;
                case PACKET_TYPE_OPEN:
                    // The open packet must be parsed before the timers start, since they use its
                    // interval and timeout.
                    parseOpenPacketJSON(packetJSON);
                    performPingAtInterval(pingInterval);
                    setupWatchdogAtInterval(pingTimeout);
                    kickWatchdog();
                    break;
                case PACKET_TYPE_PING:
                    // A server ping is answered with "3probe".
                    client.send(PacketType.PACKET_TYPE_PONG.ordinal() + "probe");
                    break;
                case PACKET_TYPE_PONG:
                    // nothing to do
                    break;
                // UPGRADE packets end up here and are only logged.
                default:
                    Timber.d("%s Unknown packet type: %s", TAG, packetType);
                    break;
            }
            // Any recognised packet, including a pong, counts as a sign that the connection is
            // alive.
            kickWatchdog();
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Timber.w("%s Connection lost: %s | %s", TAG, code, reason);
            // A client that disconnect() let go of may close after the next one opened.
            if (this != JSONSocket.this.client) return;
            // The stream is told of the disconnect before any reconnect is scheduled.
            setSocketState(ConnectionState.CONNECTION_STATE_DISCONNECTED);

            // exclude client initiated closes
            if(code != WEBSOCKET_CLOSE_CODE_CLIENT)
                tryReconnect();
        }

        @Override
        public void onError(Exception e) {
            Timber.e(e, "%s Connection error: %s", TAG, e.getMessage());
            // An error only reports the disconnect, and reconnecting is left to onClose.
            setSocketState(ConnectionState.CONNECTION_STATE_DISCONNECTED);
        }
    }
}
