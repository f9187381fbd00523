package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.BroadcastCompose.BroadcastActivity;

/**
 * Carries no extras. It only targets BroadcastActivity, where the announcement's groups are
 * chosen.
 */
public class OpenBroadcastIntent extends EkoIntent {

  public OpenBroadcastIntent(Context context) {
    super(context, BroadcastActivity.class);
  }
}
