package com.syvavia.security.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Web-Mercator projection into the pixel space of one map tile: the world is tileSize * 2^z pixels
 * wide at zoom z, and the tile x, y has its top left corner at (x * tileSize, y * tileSize).
 */
public class TileProjection {

    private final double worldSize;
    private final double originX;
    private final double originY;

    public TileProjection(int tileSize, int x, int y, int z) {
        this.worldSize = tileSize * Math.pow(2, z);
        this.originX = (double) x * tileSize;
        this.originY = (double) y * tileSize;
    }

    /**
     * Writes the tile pixel of latLng into out; points off this tile fall outside 0..tileSize.
     * Latitudes are clamped just inside the poles, where Mercator is infinite.
     */
    public void latLngToPoint(LatLng latLng, DoublePoint out) {
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        sinLat = Math.min(Math.max(sinLat, -0.9999), 0.9999);
        double worldX = (latLng.longitude + 180d) / 360d * worldSize;
        double worldY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        out.x = worldX - originX;
        out.y = worldY - originY;
    }

    /**
     * A mutable pixel position with double precision.
     */
    public static class DoublePoint {
        public double x;
        public double y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
