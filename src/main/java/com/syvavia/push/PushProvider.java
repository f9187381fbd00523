/*
 * Contract for a push service: a required id used as the registry key, an optional display name,
 * and a token delivered as an Observable.
 */
package com.syvavia.push;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

public interface PushProvider {

    @NonNull
    String getId();

    @Nullable
    String getName();

    @NonNull
    Observable<String> getToken();

}
