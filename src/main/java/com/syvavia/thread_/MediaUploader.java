/*
 * Turns activity results from the camera, gallery and video recorder into thread messages whose
 * files upload in the background. upload is the entry point. It drops non-OK results and stops
 * with an error dialog in airplane mode. Video request codes are checked by
 * Videos.checkVideoLimitation. A passing video gets a pending upload record, a Syncing video
 * message and a multipart upload, all keyed by one random id. Photos go through ImageService: its
 * thumbnail callback prepares a placeholder message, and its file callback either syncs that
 * message with the returned url or removes it. LocalMediaStore links uris to message ids so later
 * steps can find the message for a file.
 */
package com.syvavia.thread_;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.baidu.unbiz.fluentvalidator.ComplexResult;
import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.syvavia.Models.SyncState;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Media;
import com.syvavia.Models.MessageDB;
import com.syvavia.Thread.ThreadViewController;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.realm.MessageDBGetter;
import com.syvavia.uploader.Videos;
import com.syvavia.uploader.mediaupload.PendingUpload;

import io.realm.Realm;

import java.util.UUID;

@Deprecated
public class MediaUploader {
    /**
     * Request codes the activity result arrives with. RECORD and VIDEO take the video path; every
     * other code, including CAMERA and IMAGE, takes the photo path.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int IMAGE_REQUEST_CODE = 2;
    public static final int RECORD_REQUEST_CODE = 3;
    public static final int VIDEO_REQUEST_CODE = 4;
    private final BaseActivity activity;
    private final ThreadViewController controller;
    /**
     * Not used as is: startUploadVideo passes it through CustomNetworkValues.HTTPServerUrl before
     * the upload request gets it.
     */
    private final String UPLOAD_URL= "https://media-host.example/file/upload-video";

    public MediaUploader(BaseActivity activity, ThreadViewController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Only RESULT_OK results are handled, and other results are dropped without any message. Both
     * paths read data, so it must be non-null for an OK result.
     */
    public void upload(int requestCode, int resultCode, Intent data) {
        if (resultCode == activity.RESULT_OK) {
            // In airplane mode nothing is recorded, prepared or uploaded; the user only sees the
            // disconnected dialog.
            if (NetUtil.isAirplaneModeOn()) {
                activity.getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance("Device Disconnected"), "com.syvavia.eko.ERROR_DIALOG").commit();
                return;
            }
            if (requestCode == RECORD_REQUEST_CODE || requestCode == VIDEO_REQUEST_CODE) {
                // Expects the recorded or picked file path under the "path" extra.
                String videoPath = data.getExtras().getString("path");
                ComplexResult result = Videos.checkVideoLimitation(videoPath);
                if (result.isSuccess()) {
                    startUploadVideo(videoPath);
                } else {
                    // Errors that are not VideoValidationError are skipped. If none match, the
                    // title stays null and the body is empty. With several matches, the title is
                    // the last one's and each text gets its own newline prefix, so two errors A
                    // and B give a body of newline A newline B.
                    String title = null;
                    StringBuilder builder = new StringBuilder();
                    for (ValidationError err : result.getErrors()) {
                        if (err instanceof Videos.VideoValidationError) {
                            Videos.VideoValidationError error = (Videos.VideoValidationError) err;
                            title = activity.getString(error.title());
                            builder.append("\n").append(activity.getString(error.text()));
                        }
                    }
                    ErrorDialogFragment.create(title, builder.toString()).show(activity.getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                }
            } else {
                startUploadPhoto(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Any exception is printed and an error dialog is shown. The pending upload is marked
     * uploading only if startUpload returns normally.
     */
    private void uploadMultipart(String uploadId, String filePath,String serverURL) {
        try {
            new MultipartUploadRequest(activity, uploadId, serverURL)
                    .addFileToUpload(filePath, "file")
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setTitle(activity.getString(R.string.general_uploading))
                            .setAutoClearOnSuccess(true)
                            .setRingToneEnabled(false))
                    .startUpload();
            PendingUpload.setStateUploading(uploadId);
        } catch (Exception exc) {
            exc.printStackTrace();
            // The dialog is skipped once the activity is stopped, because Android can reject a
            // fragment transaction committed after the activity's state is saved.
            if (!activity.isStopped()) {
                activity.getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(activity.getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG").commit();
            }
        }
    }
    private void startUploadVideo(String videoPath) {
        // One random id ties together the pending upload record, the LocalMediaStore entry and the
        // upload request.
        String uid = UUID.randomUUID().toString();
        // Width over height of a mini thumbnail; for example, 320 by 240 gives 1.333. It stays 1
        // when no thumbnail can be made from the file.
        double ratio = 1;
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb != null) {
            ratio = thumb.getWidth() / (double) thumb.getHeight();
        }
        // The record is created before the upload starts, so the id that uploadMultipart marks as
        // uploading already has an entry.
        PendingUpload.createUploadMediaDB(uid, ratio, Media.TYPE_VIDEO, videoPath);
        prepareVideo(uid, ratio,videoPath);
        uploadMultipart(uid, videoPath, CustomNetworkValues.HTTPServerUrl(UPLOAD_URL));
    }

    private void startUploadPhoto(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Read before the async callbacks so the thumbnail message keeps it. It falls back to
        // normal orientation when the extra is absent.
        final int orientation = imageReturnedIntent.getIntExtra("orientation", ExifInterface.ORIENTATION_NORMAL);
        ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent, new ImageService.FilePickerCallback() {
            @Override
            public void run() {
                // A null url means the file callback has no remote address. The error dialog is
                // shown and any message already prepared for localPath is marked for deletion and
                // removed from the thread.
                if (url != null) {
                    sendPicture(localPath, url);
                } else {
                    if (!activity.isStopped()) {
                        activity.getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(activity.getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG").commit();
                    }
                    // mid is null when no message was ever mapped to this uri; then only the
                    // dialog is shown.
                    String mid = LocalMediaStore.getInstance().getIdForUri(localPath);
                    if (mid != null) {
                        // A failure while deleting or removing is printed and swallowed so the
                        // callback still returns normally.
                        try {
                            PendingUpload.setDeletePhotoById(mid);
                            controller.removePreparedMessage(mid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new ImageService.ThumbnailCallback() {
            @Override
            public void run() {
                preparePicture(thumbnail, orientation);

            }
        }, activity, null);
    }

    /**
     * A null url does nothing. The Realm opened here is closed in finally once the chosen branch
     * has run.
     */
    private void sendPicture(Uri uri, String url) {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            final String mid = LocalMediaStore.getInstance().getIdForUri(uri);
            // When the uri has no message id yet, the first picture message in Syncing is
            // mapped to it. The method then runs again and takes the first branch.
            if (url != null && mid != null) {
                PendingUpload.setStateReadySync(mid,url,mid);
                controller.updateData(realm, url, mid);
            } else if (url != null) {
                MessageDBGetter.with().typeEqualTo("picture").syncStateEqualTo(SyncState.Syncing).first().getAsync(realm).first()
                        .subscribe(new BaseObserver<MessageDB>() {
                            @Override
                            public void onNext(MessageDB messageDB) {
                                LocalMediaStore.getInstance().put(uri, messageDB.get_id());
                                sendPicture(uri, url);
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }



    private void preparePicture(Uri uri, int orientation) {
        controller.prepareThumbnailImageMessage(uri, activity, orientation);
    }
    /**
     * Creates the video message in Syncing state, then maps the upload id, parsed as a Uri, to the
     * new message id in LocalMediaStore.
     */
    private void prepareVideo(String id, double ratio, String path) {
        String mid = controller.createWithType("video", path, ratio, SyncState.Syncing);
        LocalMediaStore.getInstance().put(Uri.parse(id), mid);
    }


}
