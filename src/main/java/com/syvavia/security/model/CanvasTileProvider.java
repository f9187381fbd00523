/*
 * Renders Google Maps tiles by drawing on an Android canvas. getTile builds a TileProjection for
 * the requested x, y and zoom, passes a cleared 256-pixel square bitmap to the subclass's onDraw,
 * and then PNG-encodes the bitmap into a Tile. Each calling thread reuses its own bitmap, so that
 * bitmap's contents last only until the same thread's next getTile call. For that reason the tile
 * bytes are encoded before getTile returns.
 */
package com.syvavia.security.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

public abstract class CanvasTileProvider implements TileProvider {

    private static final String TAG = CanvasTileProvider.class.getSimpleName();

    private static int TILE_SIZE = 256;

    // One reusable bitmap per thread, so concurrent tile requests don't share a canvas
    class BitMapThreadLocal extends ThreadLocal<Bitmap> {
        @Override protected Bitmap initialValue() {
            return Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        }
    }

    private BitMapThreadLocal tlBitmap = new BitMapThreadLocal();

    /**
     * Subclasses draw the tile's contents here; the projection maps geographic coordinates into
     * this tile's pixel space.
     */
    abstract void onDraw(Canvas canvas, TileProjection projection);

    @Override
    public Tile getTile(int x, int y, int z) {

        TileProjection projection = new TileProjection(TILE_SIZE, x, y, z);

        Bitmap image = getNewBitmap();
        Canvas canvas = new Canvas(image);

        //# Do Something on canvas
        onDraw(canvas, projection);

        //# Create Tile from the Bitmap
        byte[] data = bitmapToByteArray(image);

        return new Tile(TILE_SIZE, TILE_SIZE, data);
    }

    private Bitmap getNewBitmap() {
        Bitmap bitmap = tlBitmap.get();
        // Clears whatever the previous tile drawn on this thread left on the reused bitmap, so
        // tiles never show each other's drawings.
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    private static byte[] bitmapToByteArray(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

}
