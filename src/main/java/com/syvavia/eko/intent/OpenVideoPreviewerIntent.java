package com.syvavia.eko.intent;

import android.content.Context;
import android.content.Intent;

import com.syvavia.eko.Activities.VideoTrimmerActivity;

/**
 * Builds an intent that opens VideoTrimmerActivity, tagged with whether the video is recorded or
 * remote.
 */
public class OpenVideoPreviewerIntent extends EkoIntent {

  /**
   * Key to retrieve type of video. Record or remote
   */
  private static final String TYPE = "type";
  /**
   *  Key to retrieve type videos that are remote. Key to retrieve the video from a third party
   */
  public static final String VIDEO_TYPE = "video";
  /**
   * Recorded videos.Videos that are recorded from our eko application
   */
  public static final String RECORD_TYPE = "record";

  public OpenVideoPreviewerIntent(String action) {
    super(action);
  }


  public OpenVideoPreviewerIntent(Context context) {
    super(context, VideoTrimmerActivity.class);
  }

  /**
   * Lets subclasses open a different activity while keeping the same extra key.
   */
  protected OpenVideoPreviewerIntent(Context context, Class<?> cls) {
    super(context, cls);
  }

  /**
   * A helper method to store type of video.
   * @param type Tells whether the video is remote or recorded.
   *
   * @return {@link OpenVideoPreviewerIntent}
   */
  @Override
  public OpenVideoPreviewerIntent setType(String type) {
    // This overrides setType, so the value is stored as an extra rather than as the intent's MIME
    // type. Read it back with getType(Intent).
    putExtra(TYPE, type);
    return this;
  }

  /**
   * Returns null if no type was stored. Nothing limits the value to VIDEO_TYPE or RECORD_TYPE.
   */
  public static String getType(Intent intent) {
    return intent.getStringExtra(TYPE);
  }
}
