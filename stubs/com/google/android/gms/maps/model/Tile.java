/* Stand-in for Google Maps (com.google.android.gms.maps), written for this app: see the class comment. */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' tile: its size in pixels and its encoded image bytes.
 */
public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
