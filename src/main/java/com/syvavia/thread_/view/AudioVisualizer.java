/*
 * Displays a recording indicator that shows elapsed time and, when a MediaRecorder is supplied, a
 * live input level bar. Construction inflates and binds the layout, tints the icon, text and bar,
 * and creates a Handler with two repeating tasks. start stamps the start time and schedules the
 * tasks, each task reposts itself, and stop cancels them and hides the view, so every start should
 * be matched by a stop.
 */
package com.syvavia.thread_.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.thread_.DurationUtil;

public class AudioVisualizer extends LinearLayout {

    @Bind(R.id.progress_bar) protected ProgressBar progressBar;
    @Bind(R.id.duration) protected TextView durationText;
    @Bind(R.id.recording) protected LinearLayout recording;
    @Bind(R.id.cancel) protected LinearLayout cancel;
    @Bind(R.id.mic_duration_icon) protected ImageView micDurationIcon;
    @Bind(R.id.duration_container) protected View durationContainer;

    /**
     * Created with no Looper argument, so it belongs to the thread that built the view, and both
     * tasks run on that thread.
     */
    private Handler handler;
    private Runnable durationRunnable;
    private Runnable amplitudeRunnable;

    /**
     * Set only by start(recorder) and cleared by stop; the amplitude task reads it each time it
     * runs.
     */
    private MediaRecorder mediaRecorder;

    /**
     * Wall-clock time of the latest start, which the duration task subtracts from the current
     * time.
     */
    private long startTime;

    public AudioVisualizer(Context context) {
        super(context);
        init(context);
    }

    public AudioVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioVisualizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_audio_visualizer, this);
        // Binding has to happen right after inflation, because the coloring calls below use the
        // bound views.
        ButterKnife.bind(this);

        Colorizer.apply(ColorType.ACTION_COLOR).toColorFilter().on(micDurationIcon);
        Colorizer.apply(ColorType.ACTION_COLOR).toTextColor().on(durationText);

        progressBar.getProgressDrawable().setColorFilter(ColorFilters.ActionColor());

        handler = new Handler();

        durationRunnable = new Runnable() {
            @Override
            public void run() {
                // For example, 65000 ms after start the text shows the result of
                // DurationUtil.millisecondsToDuration(65000).
                long time = System.currentTimeMillis() - startTime;
                durationText.setText(DurationUtil.millisecondsToDuration(time));

                handler.postDelayed(durationRunnable, 1000);
            }
        };

        amplitudeRunnable = new Runnable() {
            @Override
            public void run() {
                // MediaRecorder.getMaxAmplitude gives the peak level since the previous call, so
                // each sample covers the last 100 ms or so.
                int amplitude = mediaRecorder.getMaxAmplitude();

                // The bar's maximum only grows, so levels are shown relative to the loudest sample
                // so far; after a peak of 3000, a level of 500 fills about one sixth of the bar.
                if (amplitude > progressBar.getMax()) {
                    progressBar.setMax(amplitude);
                }

                progressBar.setProgress(amplitude);
                handler.postDelayed(amplitudeRunnable, 100);
            }
        };
    }

    /**
     * INVISIBLE rather than GONE keeps both panels' space in the layout, so switching between
     * recording and cancel does not shift the view; true shows the cancel panel.
     */
    public void setCancel(boolean enabled) {
        recording.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);

        cancel.setVisibility(!enabled ? View.INVISIBLE : View.VISIBLE);
    }

    public void start() {
        // Without a recorder only the elapsed-time counter runs and the level bar is not updated.
        start(null);
    }

    public void start(MediaRecorder recorder) {
        setVisibility(View.VISIBLE);
        durationText.setText("00:00");

        startTime = System.currentTimeMillis();
        // The first time update comes after one second, which is why the text is reset to "00:00"
        // just before.
        handler.postDelayed(durationRunnable, 1000);

        if (recorder != null) {
            mediaRecorder = recorder;

            handler.postDelayed(amplitudeRunnable, 100);
        }
    }

    public void cancel() {
        // Cancelling ends the same way as stopping; only the caller tells the two apart.
        stop();
    }

    public void stop() {
        setVisibility(View.GONE);
        durationText.setText("");

        startTime = 0;

        // Removing the callback ends the self-reposting loop; otherwise the duration task would
        // keep updating a hidden view.
        handler.removeCallbacks(durationRunnable);

        // The amplitude task is only cancelled if a recorder was given, which matches the only
        // case in which start schedules it.
        if (mediaRecorder != null) {
            mediaRecorder = null;

            handler.removeCallbacks(amplitudeRunnable);
        }
    }

}
