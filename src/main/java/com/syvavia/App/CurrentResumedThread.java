package com.syvavia.App;

import android.app.Activity;

import com.syvavia.common.view.BaseActivityLifecycleCallback;
import com.syvavia.thread_.activity.ThreadActivity;

/**
 * Knows which chat thread is on screen, so its notifications can be skipped. It follows the
 * resumed ThreadActivity itself: the Application registers getInstance() with
 * registerActivityLifecycleCallbacks at start.
 */
public class CurrentResumedThread extends BaseActivityLifecycleCallback {

    private static final String EXTRA_THREAD_ID = "com.syvavia.eko.THREAD_ID";
    private static final CurrentResumedThread INSTANCE = new CurrentResumedThread();

    /**
     * Written on the main thread, read from notification and call handlers on other threads.
     */
    private volatile String threadId;

    private CurrentResumedThread() {
    }

    public static CurrentResumedThread getInstance() {
        return INSTANCE;
    }

    /**
     * The id of the thread shown by the resumed ThreadActivity, or null when none is resumed (or
     * it was opened to create a new thread).
     */
    public String getThreadId() {
        return threadId;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (activity instanceof ThreadActivity) {
            threadId = activity.getIntent().getStringExtra(EXTRA_THREAD_ID);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (activity instanceof ThreadActivity) {
            threadId = null;
        }
    }
}
