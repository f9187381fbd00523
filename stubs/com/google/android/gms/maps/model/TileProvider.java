/* Stand-in for Google Maps (com.google.android.gms.maps), written for this app: see the class comment. */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' tile provider interface.
 */
public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
