/*
 * Process-wide Rx front end over one JSONStream: initialize keeps the stream passed on the first
 * call only, and get returns null until then. bindChannel registers a new RxBindingCallback on
 * each call, and each rpc form wraps the call in an RxRpcCallback whose observable reports the
 * reply.
 */
package com.syvavia.Stream;

import android.support.annotation.NonNull;

import org.json.JSONObject;

import rx.Observable;

public class RxJsonStream {
    private static RxJsonStream INSTANCE;

    /**
     * Empty, so rpc(method) sends p=[].
     */
    private final Object[] nullParams = new Object[] {};
    private final JSONStream stream;

    protected RxJsonStream(@NonNull JSONStream jsonStream) {
        stream = jsonStream;
    }

    public static synchronized void initialize(@NonNull JSONStream stream) {
        if (INSTANCE == null) {
            INSTANCE = new RxJsonStream(stream);
        }
    }

    public static RxJsonStream get() {
        return INSTANCE;
    }

    /**
     * Each call adds another callback to the channel, and nothing here removes it.
     */
    public Observable<JSONObject> bindChannel(String channel) {
        RxBindingCallback callback = new RxBindingCallback();
        stream.bindWithCallback(channel, callback);
        return callback.asObservable();
    }

    public Observable<RxRpcCallback.Result> rpc(String method) {
        return rpc(method, nullParams);
    }

    public Observable<RxRpcCallback.Result> rpc(String method, Object params) {
        RxRpcCallback callback = new RxRpcCallback(method);
        stream.rpcWithParametersAndStandardCallback(method, params, callback);
        return callback.asObservable();
    }

    /**
     * Sends the two values as the call's parameters, p=[first, second].
     */
    public Observable<RxRpcCallback.Result> rpc(String method, Object first, Object second) {
        return rpc(method, new Object[] {first, second});
    }
}
