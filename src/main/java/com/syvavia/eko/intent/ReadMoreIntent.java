/*
 * Opens ReadMoreActivity with a message id attached through addMessageId, which the activity reads
 * back via getMessageId.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.ReadMoreActivity;

public class ReadMoreIntent extends EkoIntent {

  private static final String MESSAGE_ID = "message_id";

  public ReadMoreIntent(Context context) {
    super(context, ReadMoreActivity.class);
  }

  public ReadMoreIntent addMessageId(String id) {
    putExtra(MESSAGE_ID, id);
    return this;
  }

  public static String getMessageId(Intent intent) {
    String msgId = intent.getStringExtra(MESSAGE_ID);
    // Maps a missing id to an empty string so callers never receive null.
    return msgId != null ? msgId : "";
  }
}
