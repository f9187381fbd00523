package com.syvavia.common.rx;

import rx.Observer;

import timber.log.Timber;

/**
 * Observer that ignores values and completion and logs errors, so subclasses override only what
 * they need. It is a plain Observer, not a Subscriber, so one instance can be subscribed again
 * after an earlier subscription ended.
 */
public class BaseObserver<T> implements Observer<T> {

    /**
     * For streams whose results are not needed: only errors are logged.
     */
    public static <T> BaseObserver<T> logOnError() {
        return new BaseObserver<>();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, String.valueOf(e.getMessage()));
    }

    @Override
    public void onNext(T t) {
    }
}
