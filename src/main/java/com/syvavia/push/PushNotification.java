/*
 * Process-wide registry of push providers keyed by id: register adds or replaces an entry, and
 * readers get either a read-only view of all entries or an Optional for one id.
 */
package com.syvavia.push;

import android.support.annotation.NonNull;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public class PushNotification {

    private static final ConcurrentMap<String, PushProvider> pushProviders = Maps.newConcurrentMap();
    /**
     * The unmodifiable view is backed by the live map, so it shows later registrations while
     * rejecting writes from callers.
     */
    private static final Map<String, PushProvider> pushProviderView = Collections.unmodifiableMap(pushProviders);

    public static void register(@NonNull PushProvider pushProvider) {
        Preconditions.checkNotNull(pushProvider, "PushProvider is null");
        Preconditions.checkNotNull(pushProvider.getId(), "PushProvider id is null");
        // Only the Observable must be non-null; the token it will later emit is not checked here.
        Preconditions.checkNotNull(pushProvider.getToken(), "PushProvider token is null");
        // A second provider with the same id replaces the first.
        PushNotification.pushProviders.put(pushProvider.getId(), pushProvider);
    }

    public static Map<String, PushProvider> getAllProviders() {
        return pushProviderView;
    }

    public static Optional<PushProvider> getProvider(@NonNull String id) {
        // An unknown id gives Optional.absent() rather than null.
        return Optional.fromNullable(PushNotification.pushProviders.get(id));
    }

}
