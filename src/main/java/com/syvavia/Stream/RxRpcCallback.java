package com.syvavia.Stream;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Emits at most one Result and then completes, or emits an error instead. The outcome is kept
 * for late subscribers: a caller on a background thread may subscribe after the main thread has
 * delivered the reply.
 */
public class RxRpcCallback extends JSONStream.StandardRpcCallback {
    private final AsyncSubject<Result> subject = AsyncSubject.create();
    private final String method;

    public RxRpcCallback(String method) {
        this.method = method;
    }

    @Override
    public void result(Object result) {
        subject.onNext(new Result(result, null));
        subject.onCompleted();
    }

    @Override
    public void result(Object result1, Object result2) {
        subject.onNext(new Result(result1, result2));
        subject.onCompleted();
    }

    @Override
    public void error(String errorMessage) {
        // Prefixes the method name, e.g. "m: RPC Error".
        RpcException e = new RpcException(String.format("%s: %s", method, errorMessage));
        subject.onError(e);
    }

    public Observable<Result> asObservable() {
        return subject;
    }

    public static class Result {
        private final Optional<Object> result1;
        private final Optional<Object> result2;

        private Result(Object r1, Object r2) {
            // Missing values become Optional.absent() rather than null.
            result1 = Optional.fromNullable(r1);
            result2 = Optional.fromNullable(r2);
        }

        public Optional<Object> getResult1() {
            return result1;
        }

        public Optional<Object> getResult2() {
            return result2;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("result1", result1)
                    .add("result2", result2)
                    .toString();
        }
    }
}
