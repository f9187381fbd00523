/* Stand-in for Google Maps (com.google.android.gms.maps), written for this app: see the class comment. */
package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' ready callback.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
