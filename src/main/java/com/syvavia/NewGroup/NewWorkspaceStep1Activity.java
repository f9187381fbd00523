package com.syvavia.NewGroup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.eko.Utils.ImageRequestCode;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.CameraGalleryDialogFragment;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.Utils.ImageUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.NewWorkspaceStep2Intent;

import timber.log.Timber;

/**
 * First step of workspace creation. It collects a required name and an optional cover image id,
 * then hands both to step 2.
 */
public class NewWorkspaceStep1Activity extends BaseActivity {

	private static final int REQ_STEP_2 = 22;
	private String mImageId;

	@Bind(R.id.toolbar)
	Toolbar mToolbar;

	@Bind(R.id.workspace_logo_imageview)
	ImageView mWorkspaceLogoImageView;

	@Bind(R.id.workspace_name_edittext)
	EditText mWorkspaceNameEditText;

	@Bind(R.id.workspace_picture_preview_imageview)
	ImageView mPreviewImageView;

	@Bind(R.id.continue_layout)
	View mContinue;

	@Bind(R.id.continue_textview)
	TextView mContinueTextView;

	@Bind(R.id.submitProgressBar)
	ProgressBar mSubmitProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_workspace);

		ButterKnife.bind(this);

		mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		setSupportActionBar(mToolbar);

		mWorkspaceLogoImageView.setColorFilter(CustomNetworkValues.ThemeColor());

		// setBackground exists only from Jelly Bean on; older devices need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			mContinue.setBackground(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
		else
			mContinue.setBackgroundDrawable(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
	}

	@OnClick(R.id.workspace_select_picture_textview)
	public void onSelectPicture() {
		Utilities.hideKeyboard(mContinue);

		CameraGalleryDialogFragment pictureSource = CameraGalleryDialogFragment.newInstance(null, ImageRequestCode.ForWorkspacePhoto);
		pictureSource.show(getSupportFragmentManager(), "com.syvavia.eko.CAMERA_GALLERY_DIALOG");
	}

	@OnClick(R.id.continue_layout)
	public void onNextClick() {
		Editable name = mWorkspaceNameEditText.getText();
		// An empty name blocks the step, but mImageId may still be null when passed on.
		if (TextUtils.isEmpty(name)) {
			mWorkspaceNameEditText.setError(getString(R.string.general_empty_error));
			return;
		}

		// Pass the name and image on to step 2
		Intent i = new NewWorkspaceStep2Intent(this, name.toString()).withImageId(mImageId);

		// Step 2 returns RESULT_OK after creating the group, and onActivityResult then finishes
		// this screen as well.
		startActivityForResult(i, REQ_STEP_2);
	}

	/**
	 * While an image uploads, the continue text and preview are swapped for a progress bar and
	 * continue is disabled.
	 */
	private void setNextEnable(boolean enable) {
		mContinue.setEnabled(enable);
		mContinueTextView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		mPreviewImageView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		mSubmitProgressBar.setVisibility(!enable ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			// Any OK result not from step 2 is treated as a picker result from the camera/gallery
			// dialog.
			if (resultCode == RESULT_OK) {
				if (requestCode == REQ_STEP_2) {
					finish();
				}
				else {
					// Continue stays disabled until the upload callback runs, so step 2 cannot
					// start with an outdated image id.
					setNextEnable(false);

					ImageService.onImageResult(requestCode, resultCode, data, new ImageService.FilePickerCallback() {
						@Override
						public void run() {
							setNextEnable(true);

							// A null url means the upload failed. The error dialog is skipped once
							// the activity is stopped, and state loss is allowed.
							if (url == null) {
								if (!stopped) {
									getSupportFragmentManager()
											.beginTransaction()
											.add(ErrorDialogFragment.newInstance(getString(R.string.general_uploading_image_error)), "com.syvavia.eko.ERROR_DIALOG")
											.commitAllowingStateLoss();
								}
							}
							else {
								mImageId = url;
								// Preview height is width / 2.5 rounded; for example, a 500 px
								// wide view loads at 500 x 200.
								int width = mPreviewImageView.getWidth();

								if (!isStopped()) {
									String imagePath = ImageUtil.getImageUrlFromId(mImageId);
									GlideUtil
											.load(NewWorkspaceStep1Activity.this, imagePath)
											.centerCrop()
											.override(width, (int)Math.round((width/2.5)))
											.into(mPreviewImageView);
								}
							}
						}
					}, new ImageService.ThumbnailCallback() {
						@Override
						public void run() {
							if (thumbnail != null) {}
						}
					}, this, null, ImageService.AspectRatio.asCoverPhoto());
				}
			}
            else if (resultCode == RESULT_CANCELED) {
				setNextEnable(true);

				// Cancelling step 2 keeps the chosen preview; only a cancelled pick clears it.
				if (requestCode != REQ_STEP_2) {
					mPreviewImageView.setImageDrawable(null);
					mImageId = null;
				}
			}
		}
		catch (Exception e) {
			Timber.e(e, e.getMessage());
			setNextEnable(true);
		}
	}

}
