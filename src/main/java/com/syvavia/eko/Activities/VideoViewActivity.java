/*
 * Plays one message's video full screen. onCreate finishes at once on an empty key; otherwise it
 * binds the views, hides the previewer's footer and attaches every player listener before it sets
 * the uri. Two flags drive the screen: the progress view stays until the video is prepared or
 * fails, and the play image with its word label shows on pause or completion and hides on play.
 * Leaving the screen pauses playback.
 */
package com.syvavia.eko.Activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Views.EkoVideoView;
import com.syvavia.eko.intent.OpenVideoViewerIntent;

import timber.log.Timber;

/**
 * Plays the video of a message. The OpenVideoViewerIntent video key is an upload key (served from
 * the HTTP host) or, before the upload ends, the local file path. A progress view shows until the
 * video is ready; the play image shows whenever it is not playing.
 */
public class VideoViewActivity extends BaseActivity {

    /**
     * Stays null when onCreate finished early on an empty key, so onPause must check it.
     */
    EkoVideoView videoView;
    View playImage;
    View progressContainer;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_video_viewer;
    }

    @Override
    protected void setupSupportActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String videoKey = OpenVideoViewerIntent.getVideoKey(getIntent());
        Timber.d("video %s of message %s", videoKey, OpenVideoViewerIntent.getMessageId(getIntent()));
        // Covers both null and "". The return keeps the rest of onCreate from touching views for a
        // screen that is already closing.
        if (TextUtils.isEmpty(videoKey)) {
            finish();
            return;
        }

        videoView = (EkoVideoView) findViewById(R.id.video_viewer);
        playImage = findViewById(R.id.img_video_view);
        progressContainer = findViewById(R.id.progress_container);
        // The send footer of this layout belongs to the previewer.
        findViewById(R.id.send_vdo).setVisibility(View.GONE);
        // Starting state: progress shown, play image hidden. This lasts until onPrepared or
        // onError runs.
        progressContainer.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.GONE);
        findViewById(R.id.img_video_view_word).setVisibility(View.GONE);

        videoView.setMediaController(new MediaController(this));
        videoView.setPlayPauseListener(new EkoVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                playImage.setVisibility(View.GONE);
                findViewById(R.id.img_video_view_word).setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                playImage.setVisibility(View.VISIBLE);
                findViewById(R.id.img_video_view_word).setVisibility(View.VISIBLE);
            }
        });
        // Playback starts by itself once the video is prepared, so the user never has to press
        // play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressContainer.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playImage.setVisibility(View.VISIBLE);
                findViewById(R.id.img_video_view_word).setVisibility(View.VISIBLE);
            }
        });
        // Returning true marks the error as handled, so the completion listener does not run. The
        // play image therefore stays hidden after a failure.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Handled here, so the system's "can't play" dialog does not show.
                Timber.w("video error %s/%s for %s", what, extra, videoKey);
                progressContainer.setVisibility(View.GONE);
                return true;
            }
        });
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
            }
        });
        // Set last, after all listeners are attached, so preparation and errors always reach them.
        videoView.setVideoURI(Uri.parse(ImageUtil.getImageUrlFromId(videoKey)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying check leaves an already paused or failed video alone.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
