/*
 * Renders a voice message the user sent and drives its playback through the shared AudioPlayer
 * instance. render picks the bubble, then the play state, then the duration text. When the message
 * is Synced and the player's playing id matches, a subscription follows the playback stream,
 * moving the progress bar and showing elapsed time with a stop icon. On completion, or in any
 * other state, clear restores the play icon and the total duration. A tap plays an existing file
 * or, if it is empty, marks the message Fetching, downloads it and then plays it.
 */
package com.syvavia.thread_.renderer;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.syvavia.Models.SyncState;
import com.syvavia.Models.MessageDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.thread_.AudioManager;
import com.syvavia.thread_.AudioPlayer;
import com.syvavia.thread_.DurationUtil;
import com.syvavia.thread_.model.Message;
import com.syvavia.thread_.renderer.common.SentMessageRenderer;
import com.google.common.base.Objects;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;

import rx.Subscription;

import timber.log.Timber;

public class SentAudioRenderer extends SentMessageRenderer<MessageDB> {

  @Bind(R.id.bubble) RelativeLayout bubble;
  @Bind(R.id.progress_bar) ProgressBar progressBar;
  @Bind(R.id.duration) TextView duration;
  @Bind(R.id.player) ImageView player;
  @Bind(R.id.circular_progress_bar) CircularProgressBar circularProgressBar;

  /**
   * Holds at most one playback subscription. unsubscribe releases it and sets it to null, so
   * calling unsubscribe again does nothing.
   */
  private Subscription subscription;

  @Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.message_audio_me2, parent, false);
  }

  @Override public void render() {
    super.render();
    renderBubble(getContent());
    renderAudioPlayback(getContent());
    renderDuration(getContent());
  }

  private void renderBubble(MessageDB content) {
    if (showingSenderInfo(content)) {
      bubble.setBackgroundResource(R.drawable.message_bubble_me_tail);
    } else {
      bubble.setBackgroundResource(R.drawable.message_bubble_me);
    }
    bubble.getBackground().setColorFilter(ColorFilters.ThemeColor());
  }

  private void renderAudioPlayback(MessageDB content) {

    final AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());

    // Any earlier subscription is dropped before deciding again, so repeated render calls never
    // leave two observers updating these views.
    unsubscribe();
    // Fetching and Syncing show the loading indicator instead of the player
    if (SyncState.Fetching != content.getSyncState()
        && SyncState.Syncing != content.getSyncState()) {
      player.setVisibility(View.VISIBLE);
      circularProgressBar.setVisibility(View.GONE);

      // Playback is followed only when the message is Synced and the player holds this
      // message's id. Otherwise the idle play state is shown.
      if (SyncState.Synced == content.getSyncState() && Objects.equal(content.get_id(), audioPlayer.getPlayingId())) {
        subscribe();
      } else {
        clear();
      }
    } else {
      // INVISIBLE rather than GONE keeps the player's space in the layout while the spinner shows.
      player.setVisibility(View.INVISIBLE);
      circularProgressBar.setVisibility(View.VISIBLE);

      clear();
    }
  }

  private void renderDuration(MessageDB content) {
    // A null meta shows 0 seconds, and a voiceDuration below 1, such as 0.4, is shown as 1 second.
    // Any other value, such as 12.0, is shown as stored.
    if (content.getMeta() != null) {
      if (content.getMeta().getVoiceDuration() >= 1) {
        duration.setText(DurationUtil.secondsToDuration(content.getMeta().getVoiceDuration()));
      } else {
        duration.setText(DurationUtil.secondsToDuration(1.0));
      }
    } else {
      duration.setText(DurationUtil.secondsToDuration(0.0));
    }
  }

  /**
   * The shared player is cleared and this renderer subscribes before startOrStop is called, so
   * progress updates from the new playback reach these views. An IOException is logged with the
   * path and whether the file exists.
   */
  private void playAndSubscribe(String mid, String path) {
    AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
    audioPlayer.clear();
    unsubscribe();
    subscribe();
    try {
      audioPlayer.startOrStop(getContext(), mid, path);
    } catch (IOException e) {
      File file = new File(path);
      String message = String.format("error:%s mid:%s path:%s exists:%s", e.getMessage(), mid, path,
          file.exists());
      Timber.e(new Exception(message), message);
    }
  }

  /**
   * Unlike playAndSubscribe, this neither clears the player nor subscribes. Progress appears only
   * through renderAudioPlayback's subscribe once the player holds this message's id.
   */
  private void play(String mid, String path) {
    try {
      AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
      audioPlayer.startOrStop(getContext(), mid, path);
    } catch (IOException e) {
      File file = new File(path);
      String message = String.format("error:%s mid:%s path:%s exists:%s", e.getMessage(), mid, path,
          file.exists());
      Timber.e(new Exception(message), message);
    }
  }

  private void subscribe() {
    final AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
    subscription = audioPlayer.asObservable()
        .subscribe(new BaseObserver<AudioPlayer.Playback>() {

          @Override public void onNext(AudioPlayer.Playback playback) {
            // Max and progress are only raised here and never lowered; clear resets both to 0. For
            // example, max 0 and duration 8000 give max 8000, and a later position of 3000 over
            // progress 2000 gives 3000.
            if (playback.getDuration() > progressBar.getMax()) {
              progressBar.setMax(playback.getDuration());
            }
            if (playback.getCurrentPosition() > progressBar.getProgress()) {
              progressBar.setProgress(playback.getCurrentPosition());
            }
            // During playback the text shows the elapsed position instead of the total, until
            // clear restores the total.
            duration.setText(DurationUtil.millisecondsToDuration(playback.getCurrentPosition()));
            player.setImageResource(R.drawable.ic_stop);
          }

          @Override public void onCompleted() {
            // The subscription is released before clear resets the views, so a late event cannot
            // set the stop icon again.
            SentAudioRenderer.this.unsubscribe();
            clear();
          }
        });
  }

  private void unsubscribe() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  private void clear() {
    progressBar.setMax(0);
    progressBar.setProgress(0);
    player.setImageResource(R.drawable.ic_play);
    // The total duration comes back from the current content through the same rules render uses.
    renderDuration(getContent());
  }

  @OnClick({
      R.id.bubble, R.id.media_player
  }) void onClick() {
    // Only Synced messages respond. Taps are ignored in any other state, including Fetching,
    // which is set below while downloading.
    if (getContent().getSyncState() == SyncState.Synced) {
      final AudioManager audioManager = new AudioManager(getContext());
      final String mid = getContent().get_id();
      final String data = getContent().getData();
      // An empty data value stops the tap after logging; nothing is downloaded or played.
      if (TextUtils.isEmpty(data)) {
        String message = String.format("cannot play audio, mid:%s data:%s", mid, data);
        Timber.e(new Exception(message), message);
        return;
      }
      final File file = audioManager.getFile(mid, getContent().getTempPath());
      // getFile may return null, and in that case the tap does nothing.
      if (file != null) {
        final String path = file.getAbsolutePath();
        // File.length is 0 for a missing file as well as an empty one, so both cases take the
        // download branch.
        if (file.length() > 0) {
          playAndSubscribe(mid, path);
        } else {
          // file is empty, download it first and play when done
          AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
          // Current playback stops first. Fetching is then set, which renderAudioPlayback draws as
          // the loading indicator.
          audioPlayer.stop();
          Message.updateSyncState(mid, SyncState.Fetching);
          // first() ends the stream after the first emitted value. onNext marks the message
          // Synced, and onCompleted then plays the downloaded path.
          audioManager.download(mid, path).first().subscribe(new BaseObserver<String>() {

            @Override public void onNext(String s) {
              Message.updateSyncState(mid, SyncState.Synced);
            }

            @Override public void onCompleted() {
              play(mid, path);
            }

            @Override public void onError(Throwable e) {
              String message =
                  String.format("error:%s mid:%s data:%s path:%s exists:%s", e.getMessage(), mid,
                      data, path, file.exists());
              Timber.e(new Exception(message), message);
              // Resetting to Synced after a failure lets a later tap try again, since onClick
              // ignores Fetching.
              Message.updateSyncState(mid, SyncState.Synced);
            }
          });
        }
      }
    }
  }

  @OnLongClick(R.id.bubble) boolean onLongClick() {
    if (messageListener != null) {
      messageListener.onLongClick(getContent());
    }
    // Returning true consumes the long press whether or not a listener is set.
    return true;
  }
}
