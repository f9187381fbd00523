/*
 * Common source of lifecycle transformers; @CheckResult flags callers who drop the transformer
 * without applying it.
 */
package com.syvavia.common.rxlifecycle;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface LifecycleBinder {

    @CheckResult
    @NonNull
    <T> LifecycleTransformer<T> bindToLifecycle();

}
