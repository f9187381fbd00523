/*
 * Speaks a framed text protocol over a JSONSocket: outgoing RPC calls are JSON objects with an id,
 * method and parameter array, and incoming frames are routed by their first character to event,
 * RPC-reply or system handling. Callers bind StreamRunnables to channel names or pass one per RPC,
 * and replies and events reach them as JSONArrays, run on the main thread through a Handler. A
 * pending RPC callback stays in a map keyed by id until its reply, a failed send or a disconnect
 * answers it. Connection changes go to the JSONStreamDelegate, which is called without a null
 * check, so it must be set before connectToServer.
 */
package com.syvavia.Stream;

import android.os.Handler;
import android.os.Looper;

import com.syvavia.App.Eko;
import com.syvavia.eko.R;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class JSONStream {
    private static final String TAG = "JSONSTREAM";
    public static final String RPC_ERROR = "RPC Error";
    public static final String DEVICE_DISCONNECTED = "Device Disconnected";

    private static final char RESPONDER_TYPE_EVENT = '0';
    private static final char RESPONDER_TYPE_RPC   = '1';
    private static final char RESPONDER_TYPE_SYSTEM = 'X';

    private static final String SESSION_ID_COOKIE_KEY = "sessionId";
    private static final String API_VERSION_KEY = "apiVersion";

    private JSONSocket socket;
    /**
     * Maps a channel name to the callbacks run for each event on it; the lists are read or changed
     * only while holding this object's lock.
     */
    private ConcurrentHashMap<String, ArrayList<StreamRunnable>> bindCallbacks = new ConcurrentHashMap<String, ArrayList<StreamRunnable>>();
    private ConcurrentHashMap<Integer, StreamRunnable> rpcCallbacks = new ConcurrentHashMap<Integer, StreamRunnable>();
    public JSONStreamDelegate delegate;
    /**
     * Bound to the main looper, so every callback runs on the main thread.
     */
    private Handler handler;

    /**
     * Ids start at 1 and rise by one per call, so each pending id is unique for this stream.
     */
    private final AtomicInteger rpcIdCounter = new AtomicInteger(1);

    private static final Object NULL = new Object() { // sentinel that equals itself and null
        @Override public boolean equals(Object o) {
            return o == this || o == null;
        }
        @Override public String toString() {
            return "null";
        }
    };

    /**
     * Converts a Java value to something JSONObject and JSONArray accept, recursing into nested
     * values: collections and arrays become JSONArray, maps become JSONObject, boxed primitives
     * and strings pass through, and other java.* objects become their toString. Anything else, or
     * any value whose conversion throws, becomes null.
     */
    private static Object wrap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        if (o.equals(NULL)) {
            return null;
        }
        try {
            if (o instanceof Collection) {
                return fromCollection((Collection) o);
            } else if (o.getClass().isArray()) {
                return fromJSONArray(o);
            }
            if (o instanceof Map) {
                return fromMap((Map) o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }
            // For example, a java.math.BigDecimal of 1.50 is sent as the string "1.50".
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static JSONObject fromMap(Map copyFrom) throws JSONException {
        JSONObject created = new JSONObject();

        @SuppressWarnings("unchecked") Map<Object, Object> contentsTyped = (Map<Object, Object>) copyFrom;
        for (Map.Entry<Object, Object> entry : contentsTyped.entrySet()) {
            // Keys must be Strings; a non-String key throws ClassCastException and a null key
            // throws NullPointerException, and either one makes wrap return null for the whole
            // map.
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            created.put(key, wrap(entry.getValue()));
        }
        return created;
    }

    private static JSONArray fromCollection(Collection copyFrom) {
        JSONArray created = new JSONArray();
        if (copyFrom != null) {
            for (Object aCopyFrom : copyFrom) {
                created.put(wrap(aCopyFrom));
            }
        }
        return created;
    }

    private static JSONArray fromJSONArray(Object array) throws JSONException { // converts any primitive or Object array to JSONArray
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " + array.getClass());
        }
        // Array.get boxes primitive elements, so int[]{1, 2} yields Integer 1 and 2 before they
        // are wrapped.
        final int length = Array.getLength(array);
        JSONArray created = new JSONArray();
        for (int i = 0; i < length; ++i) {
            created.put(wrap(Array.get(array, i)));
        }
        return created;
    }

    /**
     * A frame is a one-character type, a separator, then the payload, so "1|{...}" hands "{...}"
     * to parseRpcJSON. Any exception, including one from a frame shorter than two characters, is
     * logged and the frame is dropped.
     */
    public void didReceiveMessage(String message) {
        try {
            char type = message.charAt(0);
            String data = message.substring(2);

            switch (type) {
                case RESPONDER_TYPE_EVENT:
                    parseEventJSON(data);
                    break;
                case RESPONDER_TYPE_RPC:
                    parseRpcJSON(data);
                    break;
                case RESPONDER_TYPE_SYSTEM: {
                    JSONObject root = new JSONObject(data);
                    // If the delegate returns a value for the server's session id, that value is
                    // stored in the socket's sessionId cookie.
                    String sessionId = root.getString(SESSION_ID_COOKIE_KEY);
                    String cookieValue = delegate.didSetSessionId(this, sessionId);
                    if (cookieValue != null) {
                        setSessionId(cookieValue);
                    }
                    // getJSONObject throws when "data" is absent, so such a frame is logged as an
                    // error after the session id has already been handled.
                    JSONObject extraData = root.getJSONObject("data");
                    if (extraData != null) {
                        delegate.didReceiveConnectionData(extraData);
                    }
                    break;
                }
                default:
                    Timber.e(new Exception(), "Undefined responder type: %s", type);
            }
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }


    private void parseEventJSON(String data) {
        try {
            // The JSON body is everything before the last '|', and the text after it is ignored; a
            // '|' inside the JSON is fine as long as a trailing one follows it.
            int idx = data.lastIndexOf("|");
            if (idx == -1) {
                Timber.e(new Exception(), "Improperly formatted event string: %s", data);
            } else {
                String jsonData = data.substring(0, idx);
                JSONObject root = new JSONObject(jsonData);
                String channel = root.getString("e");
                JSONArray results = root.getJSONArray("p");
                ArrayList<StreamRunnable> callbacks;
                // The list is copied under the same lock that bindWithCallback and unbind use, so
                // bindings added or cleared afterwards do not change this event's delivery.
                synchronized (this) {
                    callbacks = bindCallbacks.get(channel);
                    callbacks = callbacks != null ? new ArrayList<>(callbacks) : null;
                }
                if (callbacks != null) {
                    for (StreamRunnable callback: callbacks) {
                        // Each post gets its own wrapper holding this event's results, because one
                        // StreamRunnable may be posted several times before the main thread runs
                        // it.
                        WrappedStreamRunnable r = new WrappedStreamRunnable(callback, results);
                        handler.post(r);
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }

    private void parseRpcJSON(String data) {
        try {
            JSONObject root = new JSONObject(data);
            // getInt and getJSONArray throw when "id" or "p" is missing, so such a reply is logged
            // and dropped, and its callback stays pending.
            int rid = root.getInt("id");
            JSONArray results = root.getJSONArray("p");
            JSONObject error = root.optJSONObject("e");
            StreamRunnable callback = rpcCallbacks.get(rid);
            if (callback != null) {
                if (error == null) {
                    callback.addResults(results);
                    handler.post(callback);
                } else {
                    Timber.e("RPC Error: %s", error.toString());
                    JSONArray array = new JSONArray(new ArrayList<String>() {{
                        add(RPC_ERROR);
                    }});
                    callback.addResults(array);
                    handler.post(callback);
                }
                // Replies for unknown or already answered ids are ignored.
                rpcCallbacks.remove(rid);
            }
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Answers every pending call with ["Device Disconnected"] before telling the delegate, and the
     * standard callback path turns that into the localized disconnected message.
     */
    public void didDisconnect() {
        for (StreamRunnable callback : rpcCallbacks.values()) {
            JSONArray array = new JSONArray(new ArrayList<String>() {{
                add(DEVICE_DISCONNECTED);
            }});
            callback.addResults(array);
            handler.post(callback);
        }
        rpcCallbacks.clear();
        delegate.streamDidDisconnect(this);
    }

    public void didReconnect(long latency) {
        delegate.streamDidReconnect(this, latency);
    }

    public void didConnect(long latency) {
        delegate.streamDidConnect(this, latency);
    }

    private boolean sendMessage(String message, char responderType) {
        // Responder '1' with "{...}" sends "1|{...}", the same framing didReceiveMessage reads.
        String toSend = responderType + "|" + message;

        return socket.sendMessage(toSend);
    }

    public String getSessionId() {
        return socket.getCookie(SESSION_ID_COOKIE_KEY);
    }

    public void setCookie(String key, String value) {
        socket.setCookie(key, value);
    }

    public void setApiVersion(Integer apiVersion) {
        setCookie(API_VERSION_KEY, apiVersion.toString());
    }

    public void setSessionId(String sessionId) {
        setCookie(SESSION_ID_COOKIE_KEY, sessionId);
    }

    public void disconnect() {
        socket.disconnect();
    }

    public void connectToServer() {
        delegate.streamWillConnect(this);
        socket.connectToServer();
    }

    public void registerSocketConnectEventBus() {
        socket.registerSocketConnectEventBus();
    }

    /**
     * Appends to the channel's list rather than replacing it, so binding one channel twice runs
     * both callbacks for each event.
     */
    public synchronized void bindWithCallback(String channel, StreamRunnable callback) {
        ArrayList<StreamRunnable> callbackArray = bindCallbacks.get(channel);
        if (callbackArray == null) {
            callbackArray = new ArrayList<>();
        }
        callbackArray.add(callback);
        bindCallbacks.put(channel, callbackArray);
    }

    /**
     * Empties the channel's list in place; the key stays, and later bindings on that channel
     * append to the empty list.
     */
    public synchronized void unbind(String channel) {
        ArrayList<StreamRunnable> callbackArray = bindCallbacks.get(channel);
        if (callbackArray != null) {
            callbackArray.clear();
        }
    }

    private void rpcWithParametersAndCallback(String method, Object[] params, StreamRunnable callback) {
        int id = rpcIdCounter.getAndIncrement();

        // params is always an array here, so wrap yields a JSONArray; a call with no parameters
        // sends, for example, {"id":3,"m":"ping","p":[]}.
        Map<String, Object> msg = ImmutableMap.of(
                "id", id,
                "m", method,
                "p", wrap(params)
        );
        JSONObject json = new JSONObject(msg);
        String message = json.toString();

        Timber.i("RPC call: %s", message);

        // The callback waits before the call goes out, so a quick reply finds it.
        if (callback != null) {
            rpcCallbacks.put(id, callback);
        }
        boolean success = sendMessage(message, RESPONDER_TYPE_RPC);
        // A failed send takes the callback back and answers it at once with DEVICE_DISCONNECTED.
        if (callback != null) {
            if (!success) {
                rpcCallbacks.remove(id);
                JSONArray array = new JSONArray(Lists.newArrayList(DEVICE_DISCONNECTED));
                callback.addResults(array);
                handler.post(callback);
            }
        }
    }

    /**
     * Receives an RPC outcome through rpcWithParametersAndStandardCallback: the one-value result
     * for one reply value after the error slot, the two-value result for more, and error
     * otherwise. The result bodies are empty, so a subclass overrides only the forms it expects.
     */
    abstract public static class StandardRpcCallback {

        public void result(Object result) {

        }

        public void result(Object result1, Object result2) {

        }

        public abstract void error(String errorMessage);
    }

    /**
     * results is overwritten on each addResults, so run should read it straight away.
     */
    public abstract static class StreamRunnable implements Runnable {

        public JSONArray results;

        public void addResults(JSONArray results) {
            this.results = results;
        }

        public abstract void run();
    }

    /**
     * Sets its captured results on the callback immediately before running it.
     */
    public static class WrappedStreamRunnable implements Runnable {
        StreamRunnable runnable;
        JSONArray results;

        public WrappedStreamRunnable(StreamRunnable runnable, JSONArray results) {
            this.runnable = runnable;
            this.results = results;
        }

        @Override
        public void run() {
            runnable.addResults(results);
            runnable.run();
        }
    }

    public interface JSONStreamDelegate {
        public void didReceiveConnectionData(JSONObject data);

        public String didSetSessionId(JSONStream stream, String sessionId);

        public void streamDidDisconnect(JSONStream stream);

        public void streamDidReconnect(JSONStream stream, long latency);

        public void streamDidConnect(JSONStream stream, long latency);

        public void streamWillConnect(JSONStream stream);
    }

    public JSONStream(String host, int port, boolean secure) {
        String connection = String.format(
                "%s://%s:%d",
                secure ? "wss" : "ws",
                host,
                port
        );
        socket = new JSONSocket(connection, this, secure);

        handler = new Handler(Looper.getMainLooper());
    }

    public void rpcWithParametersAndStandardCallback(final String method,
                                                     Object params,
                                                     final StandardRpcCallback callback) {
        // A null params sends p=[], an Object[] is sent as the list itself, and any other value
        // becomes a one-element list.
        final Object[] paramsArray;
        if (params == null) {
            paramsArray = new Object[] {};
        } else if (params instanceof Object[]) {
            paramsArray = (Object[]) params;
        } else {
            paramsArray = new Object[] { params };
        }
        rpcWithParametersAndCallback(method, paramsArray, new StreamRunnable() {
            public void run() {
                // Slot 0 holds the error, and a JSON null there reads as "null" through optString.
                // For example, [null,5] calls result(5), [null,1,2] calls result(1,2), [null]
                // calls result(null), ["RPC Error"] calls error, and an empty array calls nothing.
                if ((callback != null) && (results.length() > 0)) {
                    String error = results.optString(0);
                    if ((error == null) || (error.equals("null"))) {
                        if (results.length() == 2) {
                            Object result = results.opt(1);
                            callback.result(result);
                        } else if (results.length() > 2) {
                            callback.result(results.opt(1), results.opt(2));
                        } else {
                            callback.result(null);
                        }
                    } else {
                        // DEVICE_DISCONNECTED is replaced by the app's localized string before it
                        // reaches the callback.
                        if (DEVICE_DISCONNECTED.equals(error)) error = Eko.get().getString(R.string.general_device_disconnected);
                        callback.error(error);
                    }
                }
            }
        });
    }
}
