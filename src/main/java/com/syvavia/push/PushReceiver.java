/*
 * Re-sends a provider's push intent as a broadcast with the fixed ACTION_PUSH_RECEIVED action and
 * all of the original extras.
 */
package com.syvavia.push;

import android.content.Context;
import android.content.Intent;

public class PushReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.syvavia.action.PUSH_RECEIVED";

    public static void dispatch(final Context context, final Intent fromProvider) {
        final Intent intent = new Intent(ACTION_PUSH_RECEIVED);
        intent.putExtras(fromProvider);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
