/*
 * Records one voice clip at a time from the microphone into a cache temp file and hands clips that
 * are long enough to AudioManager for upload. start prepares and begins recording, and cancel
 * discards it. stop measures the wall-clock length: a clip under MIN_DURATION is dropped with a
 * toast, and a longer one is finalized and uploaded. Every path ends in clear, which resets the
 * recorder, file and start time so that start works again.
 */
package com.syvavia.thread_;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.syvavia.eko.R;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class AudioRecorder {

  /**
   * Clips shorter than this are rejected in stop. MAX_DURATION goes to MediaRecorder, which
   * reports reaching it through the info listener.
   */
  private static int MIN_DURATION = 500; // ms
  private static int MAX_DURATION = 45000; // ms

  private final Context context;
  private final Realm realm;
  private final String conversationId;
  private final MediaRecorder.OnInfoListener listener;

  private MediaRecorder mediaRecorder;
  private File         file;
  private long startTime;

  public AudioRecorder(Context context, String conversationId,
                       Realm realm,
                       MediaRecorder.OnInfoListener listener) {
    this.context = context;
    this.conversationId = conversationId;
    this.realm = realm;
    this.listener = listener;
  }

  @Nullable
  private File getFile() {
    try {
      // The current time in milliseconds serves as the name prefix, and createTempFile adds a
      // unique part.
      return File.createTempFile(String.valueOf(System.currentTimeMillis()), ".aac", context.getCacheDir());
    } catch (IOException e) {
      Timber.e(e, "");
      return null;
    }
  }

  private void clear() {
    mediaRecorder = null;
    file = null;
    startTime = 0;
  }

  public MediaRecorder getMediaRecorder() {
    return mediaRecorder;
  }

  public void start() {
    // Does nothing if a recording is already running or if the temp file could not be created.
    if (mediaRecorder == null) {
      file = getFile();

      if (file != null) {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // AAC in an ADTS stream, mono, 22050 Hz at 22000 bit/s.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioEncodingBitRate(22000);
        mediaRecorder.setAudioSamplingRate(22050);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setMaxDuration(MAX_DURATION);
        mediaRecorder.setOnInfoListener(listener);

        try {
          mediaRecorder.prepare();
        } catch (IOException e) {
          Timber.e(e, "");
          // cancel releases the recorder, deletes the empty file and resets state.
          cancel();
          return;
        }

        mediaRecorder.start();

        startTime = System.currentTimeMillis();
      }
    }
  }

  public void cancel() {
    if (mediaRecorder != null) {
      try {
        mediaRecorder.reset();
        mediaRecorder.release();
        file.delete();
      } catch (Exception e) {
        Timber.e(e, "");
      } finally {
        clear();
      }
    }
  }

  public void stop() {
    if (mediaRecorder != null) {
      try {
        // Example: a stop 400 ms after start gives 400, below 500, so the clip is dropped. A stop
        // after 2300 ms uploads it, and it becomes 2.3 s of voiceDuration.
        long duration = System.currentTimeMillis() - startTime;
        if (duration < MIN_DURATION) {
          Toast.makeText(context, context.getString(R.string.general_too_short_record), Toast.LENGTH_SHORT).show();

          mediaRecorder.reset();
          mediaRecorder.release();
          file.delete();
        } else {
          mediaRecorder.stop();
          mediaRecorder.release();

          // The file now belongs to the upload, and clear in finally only drops this object's
          // reference to it.
          new AudioManager(context).upload(file, conversationId, duration, realm);
        }
      } catch (Exception e) {
        Timber.e(e, "");
      } finally {
        clear();
      }
    }
  }
}
