/*
 * Adapts a fragment lifecycle provider to LifecycleBinder, so the fragment's lifecycle governs
 * bound streams; each bindToLifecycle call goes straight to the provider.
 */
package com.syvavia.common.rxlifecycle;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

public class FragmentLifecycleBinder implements LifecycleBinder {

    private final FragmentLifecycleProvider fragmentLifecycleProvider;

    public FragmentLifecycleBinder(@NonNull final FragmentLifecycleProvider provider) {
        this.fragmentLifecycleProvider = provider;
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return fragmentLifecycleProvider.bindToLifecycle();
    }
}
