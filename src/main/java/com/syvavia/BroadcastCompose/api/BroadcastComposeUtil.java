/*
 * Sends a broadcast message through the app-wide stream, with every variant using the same RPC
 * method name. The arguments go as a positional array: the target group or groups first, then
 * either the text or the data, file type and display ratio. The text variants make no call when
 * their checks fail, and in that case the callback is never invoked. The send variants pass their
 * arguments on unchecked, and the result arrives through the callback.
 */
package com.syvavia.BroadcastCompose.api;

import android.text.TextUtils;

import com.syvavia.App.AppManager;
import com.syvavia.Stream.JSONStream;

public class BroadcastComposeUtil {

    public static final String RPC_BROADCAST_CREATE_MSG = "broadcast.createMessage";

    public static void sendText(final String groupId,final String text,final JSONStream.StandardRpcCallback callback)
    {
        // Both the id and the text must be non-empty; otherwise nothing is sent and the callback
        // never runs.
        if (!TextUtils.isEmpty(groupId)&&!TextUtils.isEmpty(text)) {

            Object[] parameters = new Object[]{groupId,
                                                text};
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_BROADCAST_CREATE_MSG,parameters,callback);

        }
    }
    public static void sendText(final String[] groupId,final String text,final JSONStream.StandardRpcCallback callback)
    {
        if (!TextUtils.isEmpty(text)) {

            // The whole id array goes as a single first argument, so one call targets every listed
            // group.
            Object[] parameters = new Object[]{groupId,
                    text};
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_BROADCAST_CREATE_MSG,parameters,callback);

        }
    }

    public static void send(final String[] groupId, final String data, final String filetype,
                            double displayRatio,final JSONStream.StandardRpcCallback callback)
    {

            // The order of the elements is the order of the arguments to the RPC: targets, data,
            // file type, ratio.
            Object[] parameters = new Object[]{groupId,
                        data,
                        filetype,
                        displayRatio};
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_BROADCAST_CREATE_MSG,parameters,callback);

    }
    public static void send(final String groupId, final String data, final String filetype,
                            double displayRatio,final JSONStream.StandardRpcCallback callback)
    {

        Object[] parameters = new Object[]{groupId,
                data,
                filetype,
                displayRatio};
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_BROADCAST_CREATE_MSG,parameters,callback);

    }
}
