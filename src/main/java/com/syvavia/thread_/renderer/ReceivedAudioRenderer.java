/*
 * Renders a received voice message and drives its playback through the shared AudioPlayer
 * instance. Render sets the bubble, then shows a spinner, a live progress subscription or a reset
 * play state, chosen from the sync state and the player's playing id. It then writes the duration.
 * A click plays a file already on disk; if the file is empty, it marks the message Fetching,
 * downloads it and plays it when the download completes. Both paths that subscribe first
 * unsubscribe, so the subscription field holds at most one playback observer.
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

import com.syvavia.Models.SyncState;
import com.syvavia.Models.MessageDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.thread_.AudioManager;
import com.syvavia.thread_.AudioPlayer;
import com.syvavia.thread_.DurationUtil;
import com.syvavia.thread_.model.Message;
import com.syvavia.thread_.renderer.common.ReceivedMessageRenderer;
import com.google.common.base.Objects;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;

import rx.Subscription;

import timber.log.Timber;

public class ReceivedAudioRenderer extends ReceivedMessageRenderer<MessageDB> {

	@Bind(R.id.bubble) RelativeLayout bubble;
	@Bind(R.id.progress_bar) ProgressBar progressBar;
	@Bind(R.id.duration) TextView duration;
	@Bind(R.id.player) ImageView player;
	@Bind(R.id.circular_progress_bar) CircularProgressBar circularProgressBar;

	/**
	 * Observer of the shared player for the message bound now, or null when not listening.
	 */
	private Subscription subscription;

	@Override protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.message_audio_someone2, parent, false);
	}

	@Override public void render() {
		super.render();
		renderBubble(getContent());
		renderAudioPlayback(getContent());
		renderDuration(getContent());
	}

	private void renderBubble(MessageDB content) {
		if (showingSenderInfo(content)) {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone_tail);
		} else {
			bubble.setBackgroundResource(R.drawable.message_bubble_someone);
		}
	}

	private void renderAudioPlayback(MessageDB content) {
		AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
		// Drops any observer left from an earlier render before deciding whether to subscribe
		// again.
		unsubscribe();
		// Fetching and Syncing show the spinner in place of the play button. onClick sets Fetching
		// before a download starts.
		if (SyncState.Fetching == content.getSyncState() || SyncState.Syncing == content.getSyncState()) {
			player.setVisibility(View.INVISIBLE);
			circularProgressBar.setVisibility(View.VISIBLE);
			// Resets the bar, icon and duration while the spinner is shown.
			clear();
		} else {
			player.setVisibility(View.VISIBLE);
			circularProgressBar.setVisibility(View.GONE);
			// Progress is followed only when Synced, and only for the message the shared
			// player reports as playing.
			if (content.getSyncState() == SyncState.Synced && Objects.equal(content.get_id(), audioPlayer.getPlayingId())) {
				subscribe();
			} else {
				clear();
			}
		}
	}

	/**
	 * Voice durations below 1 are shown as 1 second (e.g. 0.4 becomes 1). A message with no meta
	 * shows 0.
	 */
	private void renderDuration(MessageDB content) {
		if (content.getMeta() != null) {
			if (content.getMeta().getVoiceDuration() >= 1) {
				duration.setText(DurationUtil.secondsToDuration(content.getMeta().getVoiceDuration()));
			} else {
				duration.setText(DurationUtil.secondsToDuration(1d));
			}
		} else {
			duration.setText(DurationUtil.secondsToDuration(0d));
		}
	}

	/**
	 * Clears the shared player and swaps in a fresh observer before startOrStop, so the observer
	 * is in place when playback begins. An IOException is logged with the message id, path and
	 * whether the file exists, and is not rethrown.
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
			String message = String.format("error:%s mid:%s path:%s exists:%s",
					e.getMessage(),
					mid,
					path,
					file.exists());
			Timber.e(new Exception(message), message);
		}
	}

	/**
	 * Starts or stops playback without clearing the player or touching the subscription; it is
	 * called once a download completes. Failures are logged the same way as in playAndSubscribe.
	 */
	private void play(String mid, String path) {
		try {
			AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
			audioPlayer.startOrStop(getContext(), mid, path);
		} catch (IOException e) {
			File file = new File(path);
			String message = String.format("error:%s mid:%s path:%s exists:%s",
					e.getMessage(),
					mid,
					path,
					file.exists());
			Timber.e(new Exception(message), message);
		}
	}

	/**
	 * Each update from the shared player sets the stop icon and shows the elapsed time in the
	 * duration view.
	 */
	private void subscribe() {
		AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
		subscription = audioPlayer.asObservable().subscribe(new BaseObserver<AudioPlayer.Playback>() {

			@Override public void onNext(AudioPlayer.Playback playback) {
				// The bar only moves upward. Starting from max 0, an update with duration 5000 and
				// position 1200 gives max 5000 and progress 1200. A later position of 900 leaves
				// progress at 1200, though the label shows the 900 ms time.
				if (playback.getDuration() > progressBar.getMax()) {
					progressBar.setMax(playback.getDuration());
				}
				if (playback.getCurrentPosition() > progressBar.getProgress()) {
					progressBar.setProgress(playback.getCurrentPosition());
				}
				duration.setText(DurationUtil.millisecondsToDuration(playback.getCurrentPosition()));
				player.setImageResource(R.drawable.ic_stop);
			}

			// On completion this observer detaches and the view returns to its idle play state.
			@Override public void onCompleted() {
				unsubscribe();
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

	/**
	 * Zeroes the bar, restores the play icon and rewrites the static duration over any elapsed
	 * time the observer showed.
	 */
	private void clear() {
		progressBar.setMax(0);
		progressBar.setProgress(0);
		player.setImageResource(R.drawable.ic_play);
		renderDuration(getContent());
	}

	@OnClick({R.id.bubble, R.id.media_player})
	void onClick() {
		// A new AudioManager is made per click to find this message's file from its id and temp
		// path.
		AudioManager audioManager = new AudioManager(getContext());
		final String mid = getContent().get_id();
		final String data = getContent().getData();
		// Empty data is logged and the click is ignored.
		if (TextUtils.isEmpty(data)) {
			String message = String.format("cannot play audio, mid:%s data:%s", mid, data);
			Timber.e(new Exception(message), message);
			return;
		}
		final File file = audioManager.getFile(mid, getContent().getTempPath());
		// When no file is returned there is nothing to play, and the click ends silently.
		if (file == null) {
			return;
		}
		final String path = file.getAbsolutePath();
		// File.length() is 0 for both an empty and an absent file, so either case takes the
		// download branch.
		if (file.length() > 0) {
			playAndSubscribe(mid, path);
		} else {
			AudioPlayer audioPlayer = AudioPlayer.getInstance(getContext());
			// Stops any current playback and marks the message Fetching, which render shows as the
			// spinner.
			audioPlayer.stop();
			Message.updateSyncState(mid, SyncState.Fetching);
			// first() passes on only the first emitted value: onNext marks the message Synced, and
			// onCompleted then plays it. On error the state is also set back to Synced and nothing
			// plays.
			audioManager.download(mid, path)
					.first()
					.subscribe(new BaseObserver<String>() {

						@Override public void onNext(String s) {
							Message.updateSyncState(mid, SyncState.Synced);
						}

						@Override public void onCompleted() {
							play(mid, path);
						}

						@Override public void onError(Throwable e) {
							String message = String.format(
									"error:%s mid:%s data:%s path:%s exists:%s",
									e.getMessage(),
									mid,
									data,
									path,
									file.exists());
							Timber.e(new Exception(message), message);
							Message.updateSyncState(mid, SyncState.Synced);
						}
					});
		}
	}

}
