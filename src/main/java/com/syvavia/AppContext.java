/*
 * Holds the Application in an AsyncSubject: init emits it and completes, so subscribers to get
 * receive it once, whether they subscribe before or after init.
 */
package com.syvavia;

import android.app.Application;

import rx.Observable;
import rx.subjects.AsyncSubject;
import rx.subjects.Subject;

public class AppContext {
    private static final Subject<Application, Application> appContext = AsyncSubject.create();

    public static void init(Application app) {
        appContext.onNext(app);
        appContext.onCompleted();
    }

    public static Observable<Application> get() {
        return appContext.asObservable();
    }
}
