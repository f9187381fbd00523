package com.syvavia.eko.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.syvavia.App.AppManager;
import com.syvavia.api.dto.ImageUploadResult;
import com.syvavia.eko.intent.PickImageAndPreviewIntent;
import com.syvavia.uploader.request.UploadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit.mime.TypedFile;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Picks an image from the camera or the gallery, and turns the picker's result into an upright,
 * scaled local copy (the thumbnail) and an uploaded image key (the url).
 */
public class ImageService {
    /**
     * Longest side, in pixels, of the copies that are shown and uploaded.
     */
    private static final int MAX_SIDE = 1800;

    /**
     * Camera output uri of each request code, kept until its result arrives. The camera returns no
     * data, so this is the only record of where the photo went.
     */
    private static final Map<Integer, Uri> cameraOutputs = new HashMap<>();

    /**
     * Runs on the main thread once the upload ends. url is the uploaded image key, or null when
     * the pick or the upload failed; localPath is the thumbnail uri the upload was made from.
     */
    public static abstract class FilePickerCallback implements Runnable {
        public String url;
        public Uri localPath;
    }

    /**
     * Runs on the main thread before the upload starts, with the local copy as a file uri.
     */
    public static abstract class ThumbnailCallback implements Runnable {
        public Uri thumbnail;
    }

    /**
     * Width to height ratio the picked image is centre-cropped to; any() keeps it as it is.
     */
    public static class AspectRatio {
        final float ratio;

        private AspectRatio(float ratio) {
            this.ratio = ratio;
        }

        public static AspectRatio any() {
            return new AspectRatio(0);
        }

        public static AspectRatio asSquare() {
            return new AspectRatio(1);
        }

        /**
         * Same 2.5 ratio as WindowSize's cover photo height.
         */
        public static AspectRatio asCoverPhoto() {
            return new AspectRatio(2.5f);
        }
    }

    public static void pickImageWithRequestCode(Activity activity, boolean fromGallery, int requestCode) {
        pickImageWithRequestCode(activity, fromGallery, requestCode, false, null);
    }

    /**
     * With preview, the picker runs inside ImagePreviewActivity, which shows the image with a
     * footer labelled actionText (null gives "Send") and adds an "orientation" extra to the result.
     */
    public static void pickImageWithRequestCode(Activity activity, boolean fromGallery, int requestCode,
                                                boolean preview, CharSequence actionText) {
        Intent intent = createPickIntent(activity, fromGallery, requestCode);
        if (preview) {
            intent = new PickImageAndPreviewIntent(activity, intent).withActionText(actionText);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public static void pickImageWithRequestCode(Fragment fragment, boolean fromGallery, int requestCode) {
        fragment.startActivityForResult(createPickIntent(fragment.getActivity(), fromGallery, requestCode), requestCode);
    }

    private static Intent createPickIntent(Context context, boolean fromGallery, int requestCode) {
        if (fromGallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            return intent;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        Uri output = Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
        cameraOutputs.put(requestCode, output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /**
     * The picked image: the result's data uri, or the camera output of this request code. Null
     * for a result other than RESULT_OK.
     */
    public static Uri getImageUri(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return cameraOutputs.get(requestCode);
    }

    public static void onImageResult(int requestCode, int resultCode, Intent data, FilePickerCallback fileCallback,
                                     ThumbnailCallback thumbnailCallback, Activity activity, Fragment fragment) {
        onImageResult(requestCode, resultCode, data, fileCallback, thumbnailCallback, activity, fragment, null);
    }

    /**
     * Does nothing for a result other than RESULT_OK. Otherwise, off the main thread: copies the
     * picked image upright, scaled and cropped to the ratio into the cache, hands it to the
     * thumbnail callback, then uploads it through UploadRequest, which runs the file callback.
     * When a fragment is given and is no longer added, neither callback runs.
     */
    public static void onImageResult(int requestCode, int resultCode, Intent data, final FilePickerCallback fileCallback,
                                     final ThumbnailCallback thumbnailCallback, final Activity activity,
                                     final Fragment fragment, final AspectRatio aspectRatio) {
        final Uri uri = getImageUri(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Observable.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws Exception {
                if (uri == null) {
                    throw new IOException("No image in the picker result");
                }
                File source = ImageUtil.getFromMediaUri(activity, activity.getContentResolver(), uri);
                Bitmap bitmap = decodeSampledBitmapFromPath(source.getPath(), MAX_SIDE, MAX_SIDE);
                if (bitmap == null) {
                    throw new IOException("Cannot decode " + uri);
                }
                if (bitmap.getWidth() > MAX_SIDE || bitmap.getHeight() > MAX_SIDE) {
                    float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                            Math.round(bitmap.getHeight() * scale), true);
                }
                bitmap = rotateBitmap(bitmap, getOrientationFromPath(source.getPath()));
                bitmap = cropToRatio(bitmap, aspectRatio);
                return Uri.fromFile(saveToInternalStorage(activity, bitmap));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri thumbnail) {
                        if (fragment != null && !fragment.isAdded()) {
                            return;
                        }
                        thumbnailCallback.thumbnail = thumbnail;
                        thumbnailCallback.run();
                        upload(activity, thumbnail, fileCallback, fragment);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Cannot read the picked image");
                        if (fragment == null || fragment.isAdded()) {
                            fileCallback.localPath = uri;
                            fileCallback.run();
                        }
                    }
                });
    }

    /**
     * Runs UploadRequest off the main thread. If it throws before uploadLocalFile, the callback
     * runs with a null url.
     */
    private static void upload(final Activity activity, final Uri thumbnail, final FilePickerCallback callback,
                               final Fragment fragment) {
        final FilePickerCallback guarded = new FilePickerCallback() {
            @Override
            public void run() {
                if (fragment == null || fragment.isAdded()) {
                    callback.url = url;
                    callback.localPath = localPath;
                    callback.run();
                }
            }
        };
        Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return UploadRequest.create(activity, thumbnail, guarded).loadDataFromNetwork();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Cannot prepare the image upload");
                        guarded.localPath = thumbnail;
                        guarded.run();
                    }
                });
    }

    /**
     * Blocking upload to /file/upload-image. Sets the callback's url (null on failure) and
     * localPath, then posts it to the main thread.
     */
    public static void uploadLocalFile(Activity activity, final FilePickerCallback callback, Uri localUri, File file) {
        String url = null;
        try {
            ImageUploadResult result = AppManager.getInstance().getEkoApi()
                    .uploadImage(new TypedFile("image/jpeg", file)).toBlocking().first();
            if (result != null && result.success()) {
                url = result.getImageId();
            } else {
                Timber.e("Image upload refused: %s", result != null ? result.getError() : null);
            }
        } catch (Exception e) {
            Timber.e(e, "Image upload failed");
        }
        callback.url = url;
        callback.localPath = localUri;
        activity.runOnUiThread(callback);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps at least one side at or above
     * its requested size. For example, 4000x3000 asked at 1800x1800 decodes at 2000x1500.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                || options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Applies an EXIF orientation value (rotations and mirrorings). Normal or unknown values return
     * the bitmap unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap cropToRatio(Bitmap bitmap, AspectRatio aspectRatio) {
        if (aspectRatio == null || aspectRatio.ratio <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * aspectRatio.ratio) {
            width = Math.round(height * aspectRatio.ratio);
        } else {
            height = Math.round(width / aspectRatio.ratio);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    /**
     * EXIF orientation of a JPEG file; ORIENTATION_NORMAL when the path is null or unreadable.
     */
    public static int getOrientationFromPath(String path) {
        if (path == null) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * File path of a MediaStore content uri, or null when the provider has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            Timber.w(e, "No file path for %s", uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG under a new name in the app's cache directory.
     */
    public static File saveToInternalStorage(Context context, Bitmap bitmap) throws IOException {
        File file = File.createTempFile("image", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
