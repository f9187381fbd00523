/*
 * Carries a video key and a message id to VideoViewActivity, or to another target through the
 * action or class constructors. Setters chain by returning this, and static getters read the same
 * extras back on the receiving side, returning null for any value never set.
 */
package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.VideoViewActivity;

public class OpenVideoViewerIntent extends EkoIntent {

  /** Key for retrieving the video key from the intent*/
  private static final String VIDEO_KEY = "video_key";

  /** Key for retrieving messageId from the intent*/
  private static final String MESSAGE_ID = "message_id";

  public OpenVideoViewerIntent(String action) {
    super(action);
  }

  public OpenVideoViewerIntent(Context context) {
    super(context, VideoViewActivity.class);
  }

  /**
   * Protected so subclasses can reuse these extras while aiming at a different activity.
   */
  protected OpenVideoViewerIntent(Context context, Class<?> cls) {
    super(context, cls);
  }

  public OpenVideoViewerIntent setVideoKey(String videoKey) {
    putExtra(VIDEO_KEY, videoKey);
    return this;
  }

  public OpenVideoViewerIntent setMessageId(String messageId) {
    putExtra(MESSAGE_ID, messageId);
    return this;
  }

  public static String getVideoKey(Intent intent) {
    return intent.getStringExtra(VIDEO_KEY);
  }

  public static String getMessageId(Intent intent) {
    return intent.getStringExtra(MESSAGE_ID);
  }
}
