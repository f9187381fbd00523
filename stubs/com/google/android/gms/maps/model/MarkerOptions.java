/* Stand-in for Google Maps (com.google.android.gms.maps), written for this app: see the class comment. */
package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker options: a plain holder of the values set.
 */
public final class MarkerOptions {

    String title;
    LatLng position;
    float anchorU;
    float anchorV;
    BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
