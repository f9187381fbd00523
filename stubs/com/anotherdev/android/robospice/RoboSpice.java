/* Stand-in for the Rx wrapper for RoboSpice (com.anotherdev.android.robospice), written for this app: see the class comment. */
package com.anotherdev.android.robospice;

import com.anotherdev.android.robospice.request.Cacheable;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Stand-in for the Rx wrapper around RoboSpice: execute hands the request to the SpiceManager at
 * once (so it runs whether or not anyone subscribes) and returns an observable that emits the
 * result and completes, or fails with the SpiceException; late subscribers get the same outcome.
 * A {@link Cacheable} request goes through RoboSpice's cache with its key, duration and
 * dirty-cache choice. An informed listener hears the success, failure and, if it listens for
 * them, progress updates too.
 */
public final class RoboSpice {

    private final SpiceManager spiceManager;
    private RequestListener<?> informed;
    private Integer priority;

    private RoboSpice(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    public static RoboSpice with(SpiceManager spiceManager) {
        return new RoboSpice(spiceManager);
    }

    /**
     * Also tells listener (may be null) about the next executed request.
     */
    public RoboSpice inform(RequestListener<?> listener) {
        informed = listener;
        return this;
    }

    /**
     * Sets the RoboSpice priority of the next executed request.
     */
    public RoboSpice priority(int priority) {
        this.priority = priority;
        return this;
    }

    public <T> Observable<T> execute(SpiceRequest<T> request) {
        if (priority != null) {
            request.setPriority(priority);
        }
        final AsyncSubject<T> subject = AsyncSubject.create();
        @SuppressWarnings("unchecked")
        final RequestListener<T> other = (RequestListener<T>) informed;
        final Listener<T> listener = new Listener<>(subject, other);
        if (request instanceof Cacheable) {
            Cacheable cacheable = (Cacheable) request;
            CachedSpiceRequest<T> cached =
                new CachedSpiceRequest<>(request, cacheable.getCacheKey(), cacheable.getCacheDurationInMillis());
            cached.setAcceptingDirtyCache(cacheable.isAcceptingDirtyCache());
            spiceManager.execute(cached, listener);
        } else {
            spiceManager.execute(request, listener);
        }
        return subject.asObservable();
    }

    /**
     * Turns RoboSpice's callbacks (on the main thread) into the subject's events.
     */
    private static final class Listener<T> implements RequestListener<T>, RequestProgressListener {

        private final AsyncSubject<T> subject;
        private final RequestListener<T> other;

        Listener(AsyncSubject<T> subject, RequestListener<T> other) {
            this.subject = subject;
            this.other = other;
        }

        @Override
        public void onRequestSuccess(T result) {
            if (other != null) {
                other.onRequestSuccess(result);
            }
            subject.onNext(result);
            subject.onCompleted();
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            if (other != null) {
                other.onRequestFailure(e);
            }
            subject.onError(e);
        }

        @Override
        public void onRequestProgressUpdate(RequestProgress progress) {
            if (other instanceof RequestProgressListener) {
                ((RequestProgressListener) other).onRequestProgressUpdate(progress);
            }
        }
    }
}
