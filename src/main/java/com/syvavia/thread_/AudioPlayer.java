/*
 * Plays one audio source at a time through a shared MediaPlayer and reports playback progress.
 * startOrStop toggles: the same source stops playback, a different one switches the existing
 * player, and with no player it creates one and takes audio focus. For a BaseActivity it also
 * stops playback when the activity pauses. Once prepared, a Runnable that reposts itself emits
 * position and duration to the subject from asObservable until the player is gone, then completes
 * it. stopAndRelease is the shared teardown: it frees the player, clears id and source and drops
 * the lifecycle subscription.
 */
package com.syvavia.thread_;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, android.media.AudioManager.OnAudioFocusChangeListener {

  /**
   * Singleton built from the first context passed to getInstance, and later contexts are ignored.
   */
  private static AudioPlayer voicePlayer;

  private final Handler handler;
  private final Runnable durationRunnable;

  private MediaPlayer mediaPlayer;
  private android.media.AudioManager audioManager;
  private PowerManager powerManager;
  private PowerManager.WakeLock wakeLock;

  private String id;
  private String source;
  private Subscription subscription;

  private PublishSubject<Playback> publishSubject;

  public AudioPlayer(Context context) {
    audioManager = (android.media.AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // The proximity wake lock is acquired and released through setScreenOn. While it is held, an
    // activity pause does not stop playback.
    wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "");

    handler = new Handler();
    // Runs about every millisecond while playing, because sendCallback reposts it and emits
    // progress. After the player is released, it calls removeCallback once, which ends the loop
    // and completes the subject.
    durationRunnable = new Runnable() {
      @Override public void run() {
        if (mediaPlayer != null) {
          sendCallback();
        } else {
          removeCallback();
        }
      }
    };
  }

  public static AudioPlayer getInstance(Context context) {
    if (voicePlayer == null) {
      voicePlayer = new AudioPlayer(context);
    }
    return voicePlayer;
  }

  public String getPlayingId() {
    return id;
  }

  public boolean isPlaying() {
    // id is set only after a successful prepare and cleared on teardown, so this reports whether a
    // source is loaded.
    return id != null;
  }

  public void stop() {
    if (mediaPlayer != null) {
      removeCallback();
      stopAndRelease();
      abandonAudioFocus();
    }
  }

  /**
   * Unlike stop, this only ends progress updates and leaves playback running.
   */
  public void clear() {
    removeCallback();
  }

  /**
   * Preparation is synchronous, so an IOException from setDataSource or prepare reaches the
   * caller.
   */
  public void startOrStop(Context context, String id, String source) throws IOException {
    if (mediaPlayer != null) {
      // source is non-null here because it is set together with the player and cleared with it.
      if (this.source.equals(source)) {
        stopAndRelease();
        abandonAudioFocus();
      } else {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.setDataSource(source);
        mediaPlayer.prepare();

        this.id = id;
        this.source = source;
      }
    } else {
      if (context instanceof BaseActivity) {
        BaseActivity activity = (BaseActivity)context;
        subscription = activity.getProvider().lifecycle()
                                             .subscribe(new BaseObserver<ActivityEvent>() {
                                               @Override public void onNext(ActivityEvent event) {
                                                 // Stops only when the proximity lock is not held,
                                                 // i.e. when setScreenOn(false) is not in effect.
                                                 if (ActivityEvent.PAUSE == event && !wakeLock.isHeld()) {
                                                   subscription.unsubscribe();
                                                   AudioPlayer.this.stop();
                                                 }
                                               }
                                             });
      }

      requestAudioFocus();
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
      // If preparing fails, the finally block undoes the focus request, the player and the
      // lifecycle subscription before the exception leaves, so the player stays idle.
      boolean prepared = false;
      try {
        mediaPlayer.setDataSource(source);
        mediaPlayer.prepare();
        prepared = true;
      } finally {
        if (!prepared) {
          mediaPlayer.release();
          mediaPlayer = null;
          abandonAudioFocus();
          unsubscribeLifecycle();
        }
      }

      this.id = id;
      this.source = source;
    }
  }

  public void setSpeakerphoneOn(boolean speakerphoneOn) {
    // The mode is set to MODE_IN_COMMUNICATION on every call, and the speaker flag is changed only
    // when it differs.
    audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
    if (speakerphoneOn) {
      if (!audioManager.isSpeakerphoneOn()) {
        audioManager.setSpeakerphoneOn(true);
      }
    } else {
      if (audioManager.isSpeakerphoneOn()) {
        audioManager.setSpeakerphoneOn(false);
      }
    }
  }

  /**
   * Screen on means releasing the proximity wake lock, and off means acquiring it.
   */
  public void setScreenOn(boolean on) {
    if (on) {
      if (wakeLock.isHeld()) {
        wakeLock.release();
      }
    } else {
      if (!wakeLock.isHeld()) {
        wakeLock.acquire();
      }
    }
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    // No removeCallback here: the next run of durationRunnable sees mediaPlayer as null and
    // completes the subject.
    stopAndRelease();
    abandonAudioFocus();
  }

  @Override
  public void onPrepared(MediaPlayer player) {
    // Starts the progress loop 1 ms later, then begins playback.
    handler.postDelayed(durationRunnable, 1);
    player.start();
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // Focus changes are ignored.
  }

  private void stopAndRelease() {
    mediaPlayer.stop();
    mediaPlayer.release();
    mediaPlayer = null;
    id = null;
    source = null;
    unsubscribeLifecycle();
  }

  private void unsubscribeLifecycle() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  private void sendCallback() {
    // Reposts first, so the loop keeps running whether or not anyone has subscribed.
    handler.postDelayed(durationRunnable, 1);
    if (publishSubject != null) {
      publishSubject.onNext(new Playback(mediaPlayer.getCurrentPosition(),
                                         mediaPlayer.getDuration()));
    }
  }

  private void removeCallback() {
    handler.removeCallbacks(durationRunnable);
    if (publishSubject != null) {
      // A completed PublishSubject emits nothing more, so new progress needs another asObservable
      // call.
      publishSubject.onCompleted();
    }
  }

  private void requestAudioFocus() {
    audioManager.requestAudioFocus(this, android.media.AudioManager.STREAM_MUSIC,
                                   android.media.AudioManager.AUDIOFOCUS_GAIN);
  }

  private void abandonAudioFocus() {
    audioManager.abandonAudioFocus(this);
  }

  public Observable<Playback> asObservable() {
    // Each call replaces the subject, so an earlier subscriber stops receiving updates.
    publishSubject = PublishSubject.create();
    return publishSubject;
  }

  /**
   * Holds position and duration in milliseconds, as MediaPlayer reports them.
   */
  public class Playback {

    private int currentPosition;
    private int duration;

    public Playback(int currentPosition, int duration) {
      this.currentPosition = currentPosition;
      this.duration = duration;
    }

    public int getCurrentPosition() {
      return currentPosition;
    }

    public int getDuration() {
      return duration;
    }
  }
}
