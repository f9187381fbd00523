/*
 * Draws one quadratic Bézier curve across map tiles. On every tile request, the three stored
 * LatLng points are projected into that tile's pixel coordinates. A path from p0 to p2, bent
 * toward control point p1, is then stroked in the app's primary color. Parts of the curve outside
 * a tile fall off its canvas, so neighbouring tiles together show the whole curve.
 */
package com.syvavia.security.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.syvavia.eko.R;
import com.google.android.gms.maps.model.LatLng;

public class PolylineTileProvider extends CanvasTileProvider {

    private Context mContext;

    private LatLng mP0;
    private LatLng mP1;
    private LatLng mP2;

    Integer[] mColors;

    public PolylineTileProvider(Context context, LatLng p0, LatLng p1, LatLng p2) {
        mContext = context;
        this.mP0 = p0;
        this.mP1 = p1;
        this.mP2 = p2;

        mColors = new Integer[]{
                Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA
        };
    }

    @Override
    void onDraw(Canvas canvas, TileProjection projection) {

        // These zero points are only starting values; latLngToPoint writes each point's tile-pixel
        // coordinates into them.
        TileProjection.DoublePoint pointP0 = new TileProjection.DoublePoint(0,0);
        TileProjection.DoublePoint pointP1 = new TileProjection.DoublePoint(0,0);
        TileProjection.DoublePoint pointP2 = new TileProjection.DoublePoint(0,0);

        projection.latLngToPoint(mP0, pointP0);
        projection.latLngToPoint(mP1, pointP1);
        projection.latLngToPoint(mP2, pointP2);

        Paint mCurrentPaint = new Paint();
        mCurrentPaint.setColor(mContext.getResources().getColor(R.color.AppPrimaryColor));
        // The width is in tile pixels, and each zoom level's tiles are drawn separately, so the
        // line is not scaled with zoom.
        mCurrentPaint.setStrokeWidth(3);
        mCurrentPaint.setStyle(Paint.Style.STROKE);
        mCurrentPaint.setStrokeJoin(Paint.Join.ROUND);
        mCurrentPaint.setAntiAlias(true);

        //Now plot it
        final Path line = new Path();
        line.moveTo((float) pointP0.x, (float) pointP0.y);
        // quadTo treats p1 as a control point, so the curve bends toward p1 but in general does
        // not pass through it.
        line.quadTo((float) pointP1.x, (float) pointP1.y, (float) pointP2.x, (float) pointP2.y);
        canvas.drawPath(line, mCurrentPaint);
    }
}
