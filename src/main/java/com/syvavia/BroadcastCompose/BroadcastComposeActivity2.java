/*
 * Composes a broadcast to the recipients given in the launching intent: names from the "data"
 * extra are shown as bubbles, and text plus one photo or video is sent to the group ids in the
 * "id" extra. Photos are uploaded through ImageService, whose callback stores the remote URL in
 * url_image; videos are checked against limits, uploaded as a multipart request, and reported back
 * through onVideoUploadFinish, which stores the key in url_video. isSendImage marks a photo upload
 * in flight, and isSend records a Send pressed meanwhile, so the photo callback can call sendData
 * again.
 */
package com.syvavia.BroadcastCompose;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.baidu.unbiz.fluentvalidator.ComplexResult;
import com.baidu.unbiz.fluentvalidator.ValidationError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.BroadcastCompose.api.BroadcastComposeUtil;
import com.syvavia.Models.Media;
import com.syvavia.Receivers.UploadVideoReceiver;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.LocalMediaStore;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.eko.intent.OpenVideoPreviewerIntent;
import com.syvavia.uploader.Videos;
import com.syvavia.uploader.mediaupload.PendingUpload;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.apmem.tools.layouts.FlowLayout;

import timber.log.Timber;

public class BroadcastComposeActivity2 extends BaseActivity implements UploadVideoReceiver.OnVideoUploadListener {
    /**
     * Request codes for the video previewer; onActivityResult treats any other successful code as
     * an image pick.
     */
    private static final int SELECT_RECORD_VDO = 9;
    private static final int SELECT_VDO = 10;
    /**
     * Type values handed to the video previewer to choose between recording a new clip and picking
     * an existing one.
     */
    private static final String RECORD = "record";
    private static final String VIDEO = "video";

    @Bind(R.id.selectedUsers)
    FlowLayout flowLayout;

    @Bind(R.id.composeBar)
    EditText composeBar;

    @Bind(R.id.camera_imageview)
    ImageView cameraImageView;

    @Bind(R.id.film_imageview)
    ImageView filmImageView;

    @Bind(R.id.post_button)
    View postButton;

    @Bind(R.id.preview_container)
    View previewContainer;

    @Bind(R.id.preview_imageview)
    ImageView previewImageView;

    @Bind(R.id.icon_preview_imageview)
    ImageView iconPreviewImageview;

    @Bind(R.id.file_name_textview)
    TextView fileNameTextView;

    @Bind(R.id.image_progressbar)
    TintedProgressBar imageProgressBar;

    /**
     * Remote locations of the uploaded photo and video; an empty string means nothing is attached,
     * and removing the preview or a failed video upload resets both to empty.
     */
    String url_image = "";
    String url_video = "";

    /**
     * isSendImage is true while a photo upload runs; isSend is set when Send is pressed during
     * that time, so the photo callback knows to resume sending.
     */
    boolean isSend = false;
    boolean isSendImage = false;
    /**
     * Shown only while Send waits for a photo upload; the photo callback dismisses it and sets it
     * back to null.
     */
    ProgressDialog sendDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);

        ButterKnife.bind(this);

        Utilities.hideKeyboard(composeBar);

        // Registers this activity with UploadVideoReceiver so a finished video upload reaches
        // onVideoUploadFinish.
        UploadVideoReceiver.setOnVideoUploadListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        // Each entry of the "data" extra becomes a name bubble tagged with its index and inserted
        // at that index, so three names give bubbles tagged 0, 1 and 2 in list order.
        ArrayList<CharSequence> data = getIntent().getCharSequenceArrayListExtra("data");
        for (int i = 0; i < data.size(); i++) {
            View bubble = LayoutInflater.from(this).inflate(R.layout.bubble_user_fullname, null);
            bubble.setTag(i);
            TextView tv = (TextView) bubble.findViewById(R.id.name);
            // Padding is 10dp at the sides and 6dp top and bottom, converted to pixels for this
            // screen's density.
            int sidePadding = Utilities.dp(10, this);
            int vPadding = Utilities.dp(6, this);
            tv.setPadding(sidePadding, vPadding, sidePadding, vPadding);
            tv.setText(data.get(i));
            flowLayout.addView(bubble, i);
        }

        postButton.getBackground().setColorFilter(ColorFilters.ThemeColor());
    }

    @OnClick(R.id.post_button)
    public void didClickSend() {
        sendData();
    }

    @OnClick(R.id.camera_imageview)
    void didClickAddPhoto(View view) {
        // RxPermissions emits one result for the whole set of three permissions; the photo chooser
        // opens only from onGrant, and the clicked view is handed to PermissionObserver.
        RxPermissions.getInstance(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new PermissionObserver(this, view) {
            @Override
            public void onGrant() {
                presentPhotoChooser();
            }
        });
    }

    @OnClick(R.id.film_imageview)
    void didClickAddFilm(View view) {
        // Same permission set as the photo button; on grant it opens the video chooser instead.
        RxPermissions.getInstance(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new PermissionObserver(this, view) {
            @Override
            public void onGrant() {
                presentVideoChooser();
            }
        });
    }

    @OnClick(R.id.image_delete_button)
    public void didClickRemovePhoto() {
        // Only a confirmed dialog clears the preview and both URLs and makes the media buttons
        // usable again; declining leaves the attachment as it is.
        ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
            @Override
            public void run() {
                if (doConfirm) {
                    previewImageView.setImageDrawable(null);
                    previewContainer.setVisibility(View.GONE);
                    url_image = "";
                    url_video = "";

                    updateComposeBar(false);
                }
            }
        }, getString(R.string.broadcast_deleteimage), getString(R.string.broadcast_ok))
                .show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
    }

    /**
     * Item 0 captures a photo with the camera and any other item picks one from the gallery; the
     * image comes back through onActivityResult, which sends every code other than the two video
     * codes to startUploadPhoto.
     */
    private void presentPhotoChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        CharSequence[] chooseType = {
                getApplicationContext().getString(R.string.broadcast_take_photo),
                getApplicationContext().getString(R.string.broadcast_choose_gallery)
        };

        builder.setItems(chooseType, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    ImageService.pickImageWithRequestCode(BroadcastComposeActivity2.this, false, ImageRequestCode.Camera, true, null);
                } else {
                    ImageService.pickImageWithRequestCode(BroadcastComposeActivity2.this, true, ImageRequestCode.Gallery, true, null);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Item 0 records a new video and item 1 picks an existing one; both open the video previewer
     * and return with SELECT_RECORD_VDO or SELECT_VDO respectively.
     */
    private void presentVideoChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        CharSequence[] chooseType = {
                getApplicationContext().getString(R.string.general_video_take_video),
                getApplicationContext().getString(R.string.broadcast_choose_gallery)
        };

        builder.setItems(chooseType, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    OpenVideoPreviewerIntent intent = new OpenVideoPreviewerIntent(BroadcastComposeActivity2.this).setType(RECORD);
                    startActivityForResult(intent, SELECT_RECORD_VDO);
                } else {
                    OpenVideoPreviewerIntent intent = new OpenVideoPreviewerIntent(BroadcastComposeActivity2.this).setType(VIDEO);
                    startActivityForResult(intent, SELECT_VDO);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * With media attached both media icons turn the inactive color and stop taking clicks, so only
     * one attachment can be added at a time; without media they use the accent color and are
     * clickable again.
     */
    private void updateComposeBar(boolean hasMedia) {
        cameraImageView.setColorFilter(getResources().getColor(hasMedia ? R.color.inactive_color : R.color.AccentColor));
        filmImageView.setColorFilter(getResources().getColor(!hasMedia ? R.color.AccentColor : R.color.inactive_color));

        cameraImageView.setClickable(!hasMedia);
        filmImageView.setClickable(!hasMedia);
    }

    /**
     * A not-ready Send button is drawn at 40% opacity and ignores clicks; a ready one is fully
     * opaque.
     */
    private void updateSendButton(boolean isReady) {
        postButton.setAlpha(isReady ? 1f : .4f);
        postButton.setClickable(isReady);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // A non-OK result, such as a cancelled camera, only makes the media buttons usable again.
        if (resultCode != RESULT_OK) {
            updateComposeBar(false);
        }
        else if (requestCode == SELECT_VDO || requestCode == SELECT_RECORD_VDO) {
            String selectedPath = imageReturnedIntent.getExtras().getString("path");
            ComplexResult result = Videos.checkVideoLimitation(selectedPath);
            if (result.isSuccess()) {
                imageProgressBar.setVisibility(View.VISIBLE);
                previewContainer.setVisibility(View.VISIBLE);
                loadVideoThumbnail(imageReturnedIntent.getData());
                updateComposeBar(true);
                startUploadVideo(selectedPath);
            } else {
                String title = null;
                StringBuilder text = new StringBuilder();
                // Each video validation error appends one line to the message and overwrites the
                // title, so two errors A and B give the title of B and the text "\nA\nB"; errors
                // of other types are skipped.
                for (ValidationError e : result.getErrors()) {
                    if (e instanceof Videos.VideoValidationError) {
                        Videos.VideoValidationError ve = (Videos.VideoValidationError) e;
                        title = getString(ve.title());
                        text.append("\n").append(getString(ve.text()));
                    }
                }
                ErrorDialogFragment.create(title, text.toString()).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
            }
        } else {
            // isSendImage is set before the upload starts, so a Send pressed while the photo
            // uploads is deferred rather than sent without the picture.
            isSendImage=true;

            startUploadPhoto(requestCode, resultCode, imageReturnedIntent);

            updateComposeBar(true);
        }
    }

    private Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    /**
     * Endpoint path for video uploads, passed through CustomNetworkValues.HTTPServerUrl before
     * use.
     */
    final String urlUploadVideo = "https://upload.example/file/upload-video";

    /**
     * Shows the progress bar and disables Send, then passes the activity result to ImageService,
     * which reports the preview thumbnail through the second callback and the upload outcome, as
     * url or null, through the first.
     */
    public void startUploadPhoto(int requestCode, int resultCode, final Intent imageReturnedIntent) {

        imageProgressBar.setVisibility(View.VISIBLE);
        updateSendButton(false);

        ImageService.onImageResult(requestCode, resultCode, imageReturnedIntent, new ImageService.FilePickerCallback() {
            @Override
            public void run() {
                Timber.d("log photo");
                // The dialog exists only if Send was pressed during the upload, and it is
                // dismissed on both outcomes.
                if (sendDialog != null) {
                    sendDialog.dismiss();
                    sendDialog = null;
                }
                // A null url means the upload failed: both flags are cleared, so the deferred send
                // is dropped; an error dialog is added unless the activity is stopped, and the
                // pending upload whose id matches localPath is passed to setDeletePhotoById.
                if (url == null) {
                    isSendImage = false;
                    isSend = false;
                    if (!stopped) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG")
                                .commit();
                    }

                    String tag = LocalMediaStore.getInstance().getIdForUri(localPath);
                    if (tag != null) {

                        // A Realm instance is held around the call and closed in finally even when
                        // the call throws; any exception is only logged.
                        Realm realm = null;
                        try {
                            realm = RealmLogger.getRealmInstance();
                            PendingUpload.setDeletePhotoById(tag);
                        } catch (Exception e) {
                            Timber.e(e, "");
                        } finally {
                            RealmLogger.closeRealm(realm);
                        }
                    } else {
                        Timber.e(new Exception("TheShouldNeverHappenedCase"), "TheShouldNeverHappenedCase");
                    }
                } else {
                    // On success the URL is kept and isSendImage cleared first, so if Send was
                    // pressed meanwhile, sendData now skips the waiting branch and sends straight
                    // away.
                    Timber.d("URL = %s : %s", localPath, url);
                    url_image = url;

                    isSendImage = false;

                    if (isSend){
                        sendData();
                    }
                }
                // Both outcomes hide the progress bar and re-enable Send.
                imageProgressBar.setVisibility(View.GONE);
                updateSendButton(true);
            }
        }, new ImageService.ThumbnailCallback() {
            @Override
            public void run() {
                // Fills the preview with the local thumbnail, the picked file's display name and
                // the image icon while the upload runs.
                Timber.d("preparePicture");

                previewContainer.setVisibility(View.VISIBLE);

                previewImageView.setImageURI(thumbnail);
                fileNameTextView.setText(getFileName(imageReturnedIntent.getData()));
                iconPreviewImageview.setImageResource(R.drawable.ic_compose_image);
            }
        }, this, null);
    }

    /**
     * The frame is decoded as ARGB_8888 using the bitmap pool, with nothing written to the disk
     * cache; the placeholder shows until the frame is ready.
     */
    private void loadVideoThumbnail(Uri uri) {
        FileDescriptorBitmapDecoder vdoDecoder = new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(2), Glide.get(this).getBitmapPool(), DecodeFormat.PREFER_ARGB_8888);
        Glide.with(this)
                .load(uri)
                .asBitmap()
                .videoDecoder(vdoDecoder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ws_coverpic_default)
                .fitCenter()
                .into(previewImageView);

        fileNameTextView.setText(getFileName(uri));
        iconPreviewImageview.setImageResource(R.drawable.ic_compose_video);
    }

    /**
     * While a photo is still uploading this only shows the progress dialog and sets isSend,
     * leaving the photo callback to call it again. Otherwise text and media go out as separate
     * requests to the group ids from the "id" extra, and each request's success result sets
     * RESULT_OK and finishes the activity.
     */
    public void sendData() {

        if (isSendImage){
            sendDialog = ProgressDialog.show(this, getString(R.string.broadcast_send_dialog_title), getString(R.string.bubble_message_status_sending), true);
            isSend = true;
        }else {
            String text = composeBar.getText().toString();

            if ((text.length() > 0) || (url_image != null)) {
                ArrayList<CharSequence> id = getIntent().getCharSequenceArrayListExtra("id");

                // The ids are copied to a String array in the same order, e.g. two ids give a
                // two-element array.
                String[] groupIds = new String[id.size()];
                for (int i = 0; i < id.size(); i++) {
                    groupIds[i] = id.get(i).toString();
                }
                JSONStream.StandardRpcCallback callback;
                // Text is sent only when it is non-empty; any error message from the request is
                // shown in an error dialog.
                if (text.length() > 0) {
                    callback = new JSONStream.StandardRpcCallback() {
                        @Override
                        public void error(String errorMessage) {

                            FragmentManager fm = getSupportFragmentManager();
                            ErrorDialogFragment errorFrag = ErrorDialogFragment.newInstance(errorMessage);
                            Dialogs.show(fm, errorFrag, "com.syvavia.eko.ERROR_DIALOG");

                        }

                        @Override
                        public void result(Object result) {

                            Timber.d("result send text = %s", result.toString());
                            setResult(RESULT_OK);
                            finish();
                        }
                    };
                    BroadcastComposeUtil.sendText(groupIds, text, callback);
                }

                // A photo URL takes precedence, and the video URL is sent only when no photo URL
                // is set; both are sent with type "picture" or "video" and the value 1.0.
                // Attaching either type disables both media buttons, so normally only one is set.
                if (url_image != null && !url_image.isEmpty()) {
                    //send picture
                    if (url_image.length() > 0) {
                        callback = new JSONStream.StandardRpcCallback() {
                            @Override
                            public void error(String errorMessage) {

                                FragmentManager fm = getSupportFragmentManager();
                                ErrorDialogFragment errorFrag = ErrorDialogFragment.newInstance(errorMessage);
                                Dialogs.show(fm, errorFrag, "com.syvavia.eko.ERROR_DIALOG");
                            }

                            @Override
                            public void result(Object result) {

                                Timber.d("result send image = %s", result.toString());
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                        BroadcastComposeUtil.send(groupIds, url_image, "picture", 1.0, callback);
                    }
                } else if (url_video != null && !url_video.isEmpty()) {
                    // send video type
                    if (url_video.length() > 0) {
                        // Same handling as the picture callback: errors show a dialog, and success
                        // finishes with RESULT_OK.
                        callback = new JSONStream.StandardRpcCallback() {
                            @Override
                            public void error(String errorMessage) {

                                FragmentManager fm = getSupportFragmentManager();
                                ErrorDialogFragment errorFrag = ErrorDialogFragment.newInstance(errorMessage);
                                Dialogs.show(fm, errorFrag, "com.syvavia.eko.ERROR_DIALOG");
                            }

                            @Override
                            public void result(Object result) {

                                Timber.d("result send image = %s", result.toString());
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                        BroadcastComposeUtil.send(groupIds, url_video, "video", 1.0, callback);
                    }
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar's back arrow arrives as android.R.id.home and is treated as a back
            // press; other items go to the superclass.
            case android.R.id.home:
                handled = true;
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * A random UUID ties the pending-upload record to the upload request. The ratio is the mini
     * thumbnail's width over its height, so 320x240 gives 1.333; if no thumbnail can be made it
     * stays 1. Send stays disabled until onVideoUploadFinish re-enables it.
     */
    public void startUploadVideo(String filePath) {
        final String uploadID = UUID.randomUUID().toString();

        double ratio = 1;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail( filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            ratio = (double)bitmap.getWidth() / (double)bitmap.getHeight();
        }

        updateSendButton(false);

        // The record is created first under the same id, and uploadMultipart then marks it as
        // uploading once the request has started.
        PendingUpload.createUploadMediaDB(uploadID, ratio, Media.TYPE_VIDEO, filePath);
        uploadMultipart(this, uploadID, filePath, CustomNetworkValues.HTTPServerUrl(urlUploadVideo));
    }

    /**
     * The file goes in the form field "file", with a notification titled from general_uploading
     * that clears itself on success and plays no ringtone. If building or starting the request
     * throws, onVideoUploadFinish(false, null) runs, so the preview is cleared and the controls
     * are restored as for a failed upload.
     */
    public void uploadMultipart(final Context context, String uploadID, String filePath, String serverPath) {
        Timber.d("uploadMultipart uploadID %s", uploadID);

        try {
            new MultipartUploadRequest(context, uploadID, serverPath)
                    .addFileToUpload(filePath, "file")
                    .setNotificationConfig(new UploadNotificationConfig()
                            .setTitle(getString(R.string.general_uploading))
                            .setAutoClearOnSuccess(true)
                            .setRingToneEnabled(false))
                    .startUpload();

            // Reached only if startUpload did not throw. A failure is logged and handled as a
            // failed upload.
            PendingUpload.setStateUploading(uploadID);
        } catch (Exception exc) {
            Log.e("AndroidUploadService", exc.getMessage(), exc);
            onVideoUploadFinish(false, null);
        }
    }

    /**
     * On success the returned key becomes url_video and is loaded into the preview,
     * centre-cropped, over the default cover placeholder. On failure the preview and both URLs are
     * reset and the media buttons become usable again. In both cases Send is re-enabled and the
     * progress bar hidden.
     */
    @Override
    public void onVideoUploadFinish(boolean success, String key) {
        if (success) {
            url_video = key;
            GlideUtil.load(this, url_video).placeholder(getResources().getDrawable(R.drawable.ws_coverpic_default)).centerCrop().into(previewImageView);

        } else {
            previewImageView.setImageDrawable(null);
            previewContainer.setVisibility(View.GONE);
            url_image = "";
            url_video = "";
            updateComposeBar(false);

            Toast.makeText(this, "Error while uploading video", Toast.LENGTH_SHORT).show();
        }

        updateSendButton(true);
        imageProgressBar.setVisibility(View.GONE);
    }

    /**
     * Returns "" for a null URI. For a content URI it takes DISPLAY_NAME from the first row the
     * resolver returns, and the cursor is closed in finally.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri == null) {
            result = "";
        } else {
            if (uri.getScheme().equals("content")) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // When no display name was found, or the scheme is not content, the text after the
            // last '/' of the path is used, so "/storage/DCIM/clip.mp4" gives "clip.mp4"; a path
            // without '/' is returned whole.
            if (result == null) {
                result = uri.getPath();
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            }
        }
        return result;
    }
}
