/*
 * Shows a two-item list dialog that starts an image pick from the camera or the gallery once the
 * matching runtime permissions are requested. The factory methods set the dismiss callback, and
 * optionally a request code, a title and a target fragment. None of these go into an arguments
 * bundle, so they exist only on the instance that newInstance built. A tap on item 0 or 1 requests
 * permissions. On grant, the pick method maps the base request code to a camera or gallery code
 * and hands it to ImageService, through the target fragment when one was given and otherwise
 * through the captured activity.
 */
package com.syvavia.eko.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syvavia.App.EkoDialogFragment;
import com.syvavia.common.rx.PermissionObserver;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.eko.Utils.ImageService;
import com.google.common.base.Optional;
import com.tbruyelle.rxpermissions.RxPermissions;

public class CameraGalleryDialogFragment extends EkoDialogFragment implements DialogInterface.OnClickListener {
    private static final String BUNDLE_EXTRA_MAX_IMAGE_COUNT = "com.syvavia.eko.max_image_count";
    public static final String FRAG_TAG = "com.syvavia.eko.CAMERA_GALLERY_DIALOG";

    private boolean forwardToCropActivity;
    private String title;
    /**
     * Runs from onDismiss on every dismissal, whether or not an option was picked, and may be
     * null.
     */
    private Runnable callback;
    /**
     * When this is set, the pick is started through this fragment and its view anchors the
     * permission observer; otherwise the host activity is used.
     */
    private Fragment fragmentTarget = null;
    /**
     * Defaults to ImageRequestCode.NotSupplied, which matches no branch in either pick method, so
     * it reaches ImageService unchanged.
     */
    private int requestCode = ImageRequestCode.NotSupplied;
    /**
     * Activity captured when an option is picked, since the dialog may be detached before a grant.
     */
    private FragmentActivity hostActivity = null;

    /**
     * Builds a dialog with only a callback: no title, no target fragment and the NotSupplied
     * request code.
     */
    public static CameraGalleryDialogFragment newInstance(Runnable callback) {
        final CameraGalleryDialogFragment frag = new CameraGalleryDialogFragment();
        frag.setCallback(callback);
        return frag;
    }

    /**
     * New instance with request code
     */
    public static CameraGalleryDialogFragment newInstance(Runnable callback, int requestCode) {
        final CameraGalleryDialogFragment frag = new CameraGalleryDialogFragment();
        frag.setCallback(callback);
        frag.requestCode = requestCode;
        return frag;
    }

    /**
     * A null title leaves the dialog untitled; see onCreateDialog.
     */
    public static CameraGalleryDialogFragment newInstance(Runnable callback, int requestCode, String title) {
        final CameraGalleryDialogFragment frag = new CameraGalleryDialogFragment();
        frag.setCallback(callback);
        frag.requestCode = requestCode;
        frag.title = title;
        return frag;
    }

    /**
     * New instance with fragment target
     */
    public static CameraGalleryDialogFragment newInstance(Runnable callback, Fragment fragment) {
        final CameraGalleryDialogFragment frag = new CameraGalleryDialogFragment();
        frag.setCallback(callback);
        frag.fragmentTarget = fragment;
        return frag;
    }

    public static CameraGalleryDialogFragment newInstance(Runnable callback, Fragment fragment,int requestCode) {
        final CameraGalleryDialogFragment frag = new CameraGalleryDialogFragment();
        frag.setCallback(callback);
        frag.fragmentTarget = fragment;
        frag.requestCode = requestCode;
        return frag;
    }

    private void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The item list gets this fragment as its listener, so a tap arrives in onClick with the
        // item index as which.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(R.array.CameraGallery, this);
        // Same as title != null, so an empty string still sets a title.
        if (Optional.fromNullable(title).isPresent()) {
            dialog.setTitle(title);
        }
        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A list dialog closes itself after an item tap, so this can fire while the permission
        // request started in onClick is still pending.
        if (callback != null)
            callback.run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        hostActivity = getActivity();
        // The permission observer needs the view the dialog was shown over
        View targetView;
        if (fragmentTarget != null) {
            targetView = fragmentTarget.getView(); // Use fragment view target when there is fragment
        }
        else {
            // getCurrentFocus returns null when no view in the window has focus, so targetView can
            // be null here.
            targetView = getActivity().getCurrentFocus();
        }

        // Index 0 takes the camera path and asks for CAMERA plus WRITE_EXTERNAL_STORAGE. Index 1
        // takes the gallery path and asks for READ and WRITE_EXTERNAL_STORAGE. Any other index
        // does nothing.
        if (which == 0) {
            RxPermissions.getInstance(getContext())
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new PermissionObserver(getContext(), targetView) {
                        @Override
                        public void onGrant() {
                            // The pick is started only from this override, so nothing opens unless
                            // the observer calls onGrant.
                            pickImageFromCamera();
                        }
                    });
        } else if (which == 1) {
            RxPermissions.getInstance(getContext())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new PermissionObserver(getContext(), targetView) {
                        @Override
                        public void onGrant() {
                            pickImageFromGallery();
                        }
                    });
        }
    }

    /**
     * Turns the caller's base code into its camera code. Any other code is passed unchanged. The
     * result overwrites the field, so a later pick from the same instance starts from the mapped
     * code.
     */
    private void pickImageFromCamera(){
        //Get request code of camera
        if (requestCode == ImageRequestCode.ForAvatar) {
            // Example: ForAvatar becomes CameraForAvatar here; a second camera pick from the same
            // instance then sees CameraForAvatar, matches no branch and passes it on as is.
            requestCode = ImageRequestCode.CameraForAvatar;
        }else
        if (requestCode == ImageRequestCode.ForCoverPhoto) {
            requestCode = ImageRequestCode.CameraForCoverPhoto;
        }else
        if (requestCode == ImageRequestCode.ForWorkspacePhoto) {
            requestCode = ImageRequestCode.CameraForWorkspacePhoto;
        }else
        if(requestCode == ImageRequestCode.ForPersonalPhoto){
            requestCode = ImageRequestCode.CameraForPersonalPhoto;
        }else
        if(requestCode == ImageRequestCode.ForUnlockTopicPhoto){
            requestCode = ImageRequestCode.CameraForUnlockTopicPhoto;
        }
        // The second argument is false on this camera path and true on the gallery path.
        if (fragmentTarget == null){
            ImageService.pickImageWithRequestCode(hostActivity, false, requestCode);
        }else {
            ImageService.pickImageWithRequestCode(fragmentTarget, false, requestCode);
        }
    }

    /**
     * Gallery counterpart of the camera mapping. Other codes are passed unchanged.
     */
    private void pickImageFromGallery(){
        //Get request code of gallery
        if (requestCode == ImageRequestCode.ForAvatar) {
            // Example: ForCoverPhoto becomes GalleryForCoverPhoto, and NotSupplied stays
            // NotSupplied.
            requestCode = ImageRequestCode.GalleryForAvatar;
        }else
        if (requestCode == ImageRequestCode.ForCoverPhoto) {
            requestCode = ImageRequestCode.GalleryForCoverPhoto;
        }else
        if (requestCode == ImageRequestCode.ForWorkspacePhoto) {
            requestCode = ImageRequestCode.GalleryForWorkspacePhoto;
        }else
        if (requestCode == ImageRequestCode.ForPersonalPhoto){
            requestCode = ImageRequestCode.GalleryForPersonalPhoto;
        }else
        if (requestCode == ImageRequestCode.ForUnlockTopicPhoto){
            requestCode = ImageRequestCode.GalleryForUnlockTopicPhoto;
        }
        if (fragmentTarget == null){
            ImageService.pickImageWithRequestCode(hostActivity, true, requestCode);
        }else {
            ImageService.pickImageWithRequestCode(fragmentTarget, true, requestCode);
        }
    }
}
