/*
 * Map page that draws a curved line between two fixed points, with a dot marker at each end, and
 * shows a line of connection latency text. The view is inflated once and returned again on later
 * onCreateView calls. Once the child map fragment reports ready, the page draws a quadratic Bezier
 * curve whose control point comes from turning the start point around the end point, adds the
 * markers, and moves the camera to fit both points after the map has loaded.
 */
package com.syvavia.security.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.App.EkoFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.security.model.PolylineTileProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.Arrays;

public class ServerMapFragment extends EkoFragment implements OnMapReadyCallback {

    /**
     * Kept across view recreation, so each onCreateView returns the same inflated view.
     */
    private View mContentView;

    /**
     * Number of points on the drawn curve, ends included; it must be at least 1, since the last
     * slot is written at index parts - 1.
     */
    private int mConsecutivePointsCount = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_security_server_map, container, false);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map fragment is looked up by id in the child manager, because it sits in this
        // fragment's own layout; onMapReady runs once the map is available.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        initConnectionInfo();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Hardcoded points in Bangkok
        LatLng startPoint = new LatLng(13.764409, 100.568277);
        LatLng endPoint = new LatLng(13.735401, 100.765216);

        // Drawing happens straight away; only the camera move waits for the map to load.
        drawPolyline(googleMap, startPoint, endPoint);
        drawMakers(googleMap, startPoint, endPoint);
        animateCamera(googleMap, startPoint, endPoint);

    }

    private void initConnectionInfo() {
        TextView info = ((TextView) mContentView.findViewById(R.id.connection_info));
        info.setText(getString(R.string.connection_info, null, AppManager.getInstance().getLatency()));
    }

    private void animateCamera(GoogleMap googleMap, LatLng startPoint, LatLng endPoint) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint).include(endPoint);
        final GoogleMap map = googleMap;
        final LatLngBounds bounds = builder.build();
        // Padding in pixels kept between the bounds and the map edges.
        final int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.security_bound_padding);
        // A bounds update with padding needs the map view to have been laid out already, so it
        // waits until the map has loaded.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The bounds hold only the two end points, so the bulge of the curve toward its
                // control point may reach past the padded view.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            }
        });
    }

    private void drawPath(GoogleMap googleMap, LatLng startPoint, LatLng endPoint) {
        googleMap.addTileOverlay(new TileOverlayOptions()
                .tileProvider(new PolylineTileProvider(getActivity(), startPoint, calculateControlPoint(endPoint, startPoint), endPoint)));
    }

    private void drawPolyline(GoogleMap googleMap, LatLng startPoint, LatLng endPoint) {
        // The whole curve, 200 points by default, goes into one polyline.
        LatLng[] points = calculateQuadraticBezierCurvePoints(startPoint, endPoint, mConsecutivePointsCount);
        googleMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(points))
                .width(getResources().getDimensionPixelSize(R.dimen.security_bezier_curved_line))
                .color(getResources().getColor(R.color.app_bg)));
    }

    private void drawMakers(GoogleMap googleMap, LatLng startPoint, LatLng endPoint) {
        int size = getResources().getDimensionPixelSize(R.dimen.security_point);
        // One icon, drawn from the dot drawable at a square size, is shared by both markers; the
        // 0.5, 0.5 anchor centres each dot on its point, and the start marker's title shows its
        // coordinates to three decimals with its info window opened at once.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(ImageUtil.drawableToBitmap(size, size, getResources().getDrawable(R.drawable.ic_dot_black)));

        // Draw start marker
        googleMap.addMarker(new MarkerOptions()
                .title(String.format("%.3f", (float) startPoint.latitude) + ", " + String.format("%.3f", (float) startPoint.longitude))
                .position(startPoint)
                .anchor(0.5f, 0.5f)
                .icon(icon)).showInfoWindow();

        // Draw dedicated marker
        googleMap.addMarker(new MarkerOptions()
                .title(getString(R.string.dedicated_server))
                .position(endPoint)
                .anchor(0.5f, 0.5f)
                .icon(icon));
    }

    /**
     * Samples the curve at evenly spaced t values from 0 to 1. The loop fills every slot but the
     * last, and the last slot is set to the end point exactly, so rounding drift in t cannot move
     * the curve's end. With parts 3, t takes 0 and 0.5, giving the start point and 0.25·P0 +
     * 0.5·P1 + 0.25·P2, then the end point.
     */
    private LatLng[] calculateQuadraticBezierCurvePoints(final LatLng startingGeoPoint, final LatLng endingGeoPoint,
                                                         final int parts) {

        // First, calculate the control point of the quadratic curve.
        final LatLng controlPoint = calculateControlPoint(startingGeoPoint,
                endingGeoPoint);

        final LatLng points[] = new LatLng[parts];
        // There are parts - 1 intervals between parts points; with 200 points the step is about
        // 0.005.
        final double inc = 1.0 / (parts - 1);
        double t = 0;

        // for every t within the range 0 ≤ t ≤ 1, and given a
        // p0 p1, p2, the quadratic Bezier curve is:
        //
        // B(t) = (1-t)2P0 + 2(1-t)tP1 + t2P2
        //
        for (int i = 0; i < parts - 1; i++) {
            final double term1 = (1 - t) * (1 - t);
            final double term2 = 2 * (1 - t) * t;
            final double term3 = t * t;

            // Latitude and longitude are blended separately as plain numbers, so the curve is
            // drawn in degree space rather than along the earth's surface.
            final LatLng Bt = new LatLng((term1 * startingGeoPoint.latitude) + (term2 * controlPoint.latitude)
                    + (term3 * endingGeoPoint.latitude),
                    (term1 * startingGeoPoint.longitude) + (term2 * controlPoint.longitude)
                            + (term3 * endingGeoPoint.longitude));
            points[i] = Bt;

            t += inc;
        }

        points[parts - 1] = endingGeoPoint;
        return points;
    }

    /**
     * Takes the start point's offset from the end point, applies the sine and cosine mix to it,
     * then adds the end point back. Because the two angles differ, the offset is scaled as well as
     * turned. Example: an offset of (1, 0) in (latitude, longitude) gives a control point at the
     * end point plus (0.866, 0.342).
     */
    private LatLng calculateControlPoint(final LatLng startingGeoPoint,
                                         final LatLng endingGeoPoint) {

        // Turn the start point around the end point to distort the curve
        // (sine of 20 degrees, cosine of 30 degrees).
        final double b = 20 * Math.PI / 180;
        final double c = 30 * Math.PI / 180;

        // sinb is about 0.342 and cosc about 0.866.
        final double sinb = Math.sin(b);
        final double cosc = Math.cos(c);

        final double P1_latitude = ((startingGeoPoint.latitude - endingGeoPoint.latitude) * cosc)
                - ((startingGeoPoint.longitude - endingGeoPoint.longitude) * sinb)
                + endingGeoPoint.latitude;
        final double P1_longitude = ((startingGeoPoint.latitude - endingGeoPoint.latitude) * sinb)
                + ((startingGeoPoint.longitude - endingGeoPoint.longitude) * cosc)
                + endingGeoPoint.longitude;

        final LatLng P1 = new LatLng(P1_latitude, P1_longitude);
        return P1;
    }

}
