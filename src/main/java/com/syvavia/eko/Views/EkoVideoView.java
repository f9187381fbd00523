/*
 * Wraps VideoView's start and pause so that an optional listener hears onPlay or onPause after the
 * player call has returned. With no listener set, the view behaves as a plain VideoView.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells a listener when playback starts or pauses, whether from code or from its
 * MediaController.
 */
public class EkoVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    private PlayPauseListener playPauseListener;

    public EkoVideoView(Context context) {
        super(context);
    }

    public EkoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EkoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view holds one listener at most: a new one replaces the old, and null turns notification
     * off.
     */
    public void setPlayPauseListener(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // The listener is called only after super.start returns, so it is not told when start
        // throws.
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }
}
