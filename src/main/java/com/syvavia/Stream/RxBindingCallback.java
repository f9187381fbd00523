/*
 * Turns channel events into a hot stream: each run emits the first element of results to current
 * subscribers when it is a JSONObject. Missing results or a non-object value raise an error on the
 * stream instead, which ends it under Rx rules. Events delivered before anyone subscribes are not
 * replayed.
 */
package com.syvavia.Stream;

import com.google.gson.stream.MalformedJsonException;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class RxBindingCallback extends JSONStream.StreamRunnable {
    private final PublishSubject<JSONObject> subject = PublishSubject.create();

    @Override
    public void run() {
        if (results != null) {
            Object data = results.opt(0);
            if (data instanceof JSONObject) {
                subject.onNext((JSONObject) data);
            } else {
                String error = "Not json object: " + data;
                emitError(error);
            }
        } else {
            String error = "Binding called but no result received";
            emitError(error);
        }
    }

    private void emitError(String error) {
        Exception e = new MalformedJsonException(error);
        subject.onError(e);
        Timber.e(e, String.valueOf(e.getMessage()));
    }

    public Observable<JSONObject> asObservable() {
        return subject;
    }
}
