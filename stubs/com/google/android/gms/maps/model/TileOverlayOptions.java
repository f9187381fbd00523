/* Stand-in for Google Maps (com.google.android.gms.maps), written for this app: see the class comment. */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' tile overlay options: holds the tile provider.
 */
public final class TileOverlayOptions {

    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
