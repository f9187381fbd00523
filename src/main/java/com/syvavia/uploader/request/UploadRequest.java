/*
 * A RoboSpice background request that resolves a picked image URI to a local file and decodes a
 * sampled bitmap against a 1800 by 1800 target. It rotates the bitmap by the orientation read from
 * the source, saves the result to internal storage, and passes that saved file to ImageService for
 * upload along with the original URI and the caller's callback. The request returns null, so
 * callers get their result through the callback.
 */
package com.syvavia.uploader.request;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.ImageUtil;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;

public class UploadRequest extends SpiceRequest<Void>  implements Cacheable {

    private final Uri uri;
    private final Activity activity;
    private final ImageService.FilePickerCallback callback;

    public UploadRequest(Activity activity, Uri uri, ImageService.FilePickerCallback callback) {
        super(Void.class);
        // Turning off aggregation stops RoboSpice from merging this request with an equal pending
        // one, so each picked image is processed separately.
        setAggregatable(false);
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public String getCacheKey() {
        // With ALWAYS_EXPIRED and dirty cache refused, no stored result is reused for this key.
        return String.valueOf(this.hashCode());
    }

    @Override
    public long getCacheDurationInMillis() {
        return DurationInMillis.ALWAYS_EXPIRED;
    }

    @Override
    public boolean isAcceptingDirtyCache() {
        return false;
    }


    @Override
    public Void loadDataFromNetwork() throws Exception {

        File file = ImageUtil.getFromMediaUri(activity, activity.getContentResolver(), uri);
        String path =  file.getPath();

        Bitmap bitmap = ImageService.decodeSampledBitmapFromPath(path, 1800, 1800);
        bitmap = ImageService.rotateBitmap(bitmap, getOrientation());

        Uri tempUri = Uri.fromFile(ImageService.saveToInternalStorage(activity, bitmap));
        // The saved copy is resolved again so that the processed file is the one uploaded.
        file = ImageUtil.getFromMediaUri(activity, activity.getContentResolver(), tempUri);
        ImageService.uploadLocalFile(activity, callback, uri, file);

        return null;
    }

    private int getOrientation() {
        int orientation = ImageService.getOrientationFromPath(uri.getPath());
        if (uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            String path = ImageService.getRealPathFromUri(activity, uri);
            orientation = ImageService.getOrientationFromPath(path);
        }
        return orientation;
    }

    public static UploadRequest create(Activity activity, Uri uri, final ImageService.FilePickerCallback callback) {
        return new UploadRequest(activity, uri, callback);
    }
}
