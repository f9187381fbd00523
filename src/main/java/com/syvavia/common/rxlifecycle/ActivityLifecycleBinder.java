/*
 * Adapts an activity lifecycle provider to LifecycleBinder, so callers can bind streams without
 * knowing whether an activity or a fragment owns them; each call goes straight to the provider.
 */
package com.syvavia.common.rxlifecycle;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

public class ActivityLifecycleBinder implements LifecycleBinder {

    private final ActivityLifecycleProvider activityLifecycleProvider;

    public ActivityLifecycleBinder(@NonNull final ActivityLifecycleProvider provider) {
        this.activityLifecycleProvider = provider;
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return activityLifecycleProvider.bindToLifecycle();
    }
}
