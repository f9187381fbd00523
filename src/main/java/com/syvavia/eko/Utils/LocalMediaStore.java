/*
 * Keeps a two-way, in-memory link between a local media Uri and an asset id, so either can be
 * looked up from the other before an upload finishes. put fills both maps together, and callers
 * share the one instance from getInstance. The maps are WeakHashMaps, so a pair can vanish once
 * its key is no longer strongly held elsewhere.
 */
package com.syvavia.eko.Utils;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.WeakHashMap;

/**
 * Class hold local path Before upload Media
 */

public class LocalMediaStore {

    private static LocalMediaStore _instance;
    private static String TAG = "LOCAL_MEDIA_STORE";
    private WeakHashMap<Uri, String> uriKeyMap;
    private WeakHashMap<String, Uri> idKeyMap;

    public LocalMediaStore() {
        uriKeyMap = new WeakHashMap<>();
        idKeyMap = new WeakHashMap<>();
    }

    public static LocalMediaStore getInstance() {
        if (_instance == null) {
            _instance = new LocalMediaStore();
        }
        return _instance;
    }

    /**
     * A repeated Uri or id overwrites only its own map's entry; the reverse entry for the old
     * partner stays.
     */
    public void put(Uri localUri, String assetId) {
        uriKeyMap.put(localUri, assetId);
        idKeyMap.put(assetId, localUri);
    }

    public String getIdForUri(@Nullable Uri localMedia) {
        return uriKeyMap.get(localMedia);
    }

    public Uri getUriForId(@Nullable String assetId) {
        return idKeyMap.get(assetId);
    }
}
