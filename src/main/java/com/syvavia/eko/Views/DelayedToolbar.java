/*
 * Queues toolbar subtitles so that each stays on screen for a second before the next one replaces
 * it. Every setSubtitle overload ends in the two-argument CharSequence version, which appends to a
 * list. The head of the list is shown, and a Handler posts this object to run a second later; run
 * then drops the head and shows the next entry. A forced subtitle empties the queue, cancels the
 * pending callback and shows itself at once.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class DelayedToolbar extends ColoredToolbar implements Runnable {

    /**
     * The delay is in milliseconds, as postDelayed expects.
     */
    private static final long DELAY = 1000;

    private List<CharSequence> mSubtitles = new ArrayList<>();
    private Handler mHandler;

    public DelayedToolbar(Context context) {
        super(context);
    }

    public DelayedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSubtitle(final int resId, final boolean force){
        setSubtitle(getContext().getText(resId), force);
    }

    @Override
    public void setSubtitle(final int resId) {
        setSubtitle(resId, false);
    }

    public void setSubtitle(final CharSequence subtitle, boolean force) {
        // Called from the base constructor before the queue exists: show the subtitle directly.
        if (mSubtitles == null) {
            super.setSubtitle(subtitle);
            return;
        }
        if (force) {
            clear();
            addDelayedSubtitle(subtitle);
            setDelayedSubtitle();
        } else {
            if (!mSubtitles.contains(subtitle)) {
                addDelayedSubtitle(subtitle);
                //set subtitle only if it wasn't set before to prevent overriding currently shown subtitle
                if (mSubtitles.size() == 1) {
                    setDelayedSubtitle();
                }
            }
        }
    }

    @Override
    public void setSubtitle(final CharSequence subtitle) {
        setSubtitle(subtitle, false);
    }

    private void clear() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }

        mSubtitles.clear();
    }

    private void addDelayedSubtitle(final CharSequence subtitle) {
        mSubtitles.add(subtitle);
    }

    private void setDelayedSubtitle() {
        super.setSubtitle(mSubtitles.get(0));
        mHandler = new Handler();
        mHandler.postDelayed(this, DELAY);
    }

    @Override
    public void run() {
        // For example, setting A and then B at once shows A and queues B. A second later A is
        // removed and B is shown. A second after that B is removed but stays on screen, because
        // the list is now empty.
        mSubtitles.remove(0);
        if (mSubtitles.size() > 0) {
            setDelayedSubtitle();
        }
    }
}
