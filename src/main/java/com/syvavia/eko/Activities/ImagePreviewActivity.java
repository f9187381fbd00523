/*
 * Picks an image through an intent supplied by the launcher, shows it as one page in the viewer,
 * and returns it to the caller when the footer action is tapped. On a fresh creation it starts the
 * pick activity. The pick result code, result data and image orientation are saved across
 * recreation, so the activity can redisplay the preview without picking again. A pick that does
 * not return RESULT_OK finishes right away with that result. A successful pick stays on screen
 * until the footer is clicked.
 */
package com.syvavia.eko.Activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ImageService;
import com.syvavia.eko.intent.PickImageAndPreviewIntent;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class ImagePreviewActivity extends BaseImageViewerActivity {

    /**
     * Request code passed to startActivityForResult. onActivityResult handles results without
     * comparing against it.
     */
    private static final int CHOOSE_PICTURE = 100;

    private static final String STATE_PICK_RESULT_CODE = "pick_result_code";
    private static final String STATE_PICK_RESULT_DATA = "pick_result_data";
    private static final String STATE_ORIENTATION = "orientation";

    @Bind(R.id.image_viewer_footer_layout)
    FrameLayout mFooter;

    /**
     * These stay RESULT_CANCELED and an empty intent until a successful pick.
     */
    private int mPickResultCode = RESULT_CANCELED;
    private Intent mPickResultData = new Intent();
    /**
     * The image rotation reported by ImageService, returned in the "orientation" extra. It is 0
     * until a preview loads.
     */
    private int orientation ;

    /**
     * Sends back the stored pick data plus the orientation. If no pick succeeded, the code is
     * still RESULT_CANCELED and the intent carries only the orientation.
     */
    private final OnClickListener mOnFooterClick = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            mPickResultData.putExtra("orientation", orientation);
            setResult(mPickResultCode, mPickResultData);
            finish();
        }
    };

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        Intent pickIntent = PickImageAndPreviewIntent.getPickIntent(getIntent());
        if (pickIntent != null) {
            CharSequence actionText = PickImageAndPreviewIntent.getActionText(getIntent());
            if (actionText == null) {
                // Falls back to the send label when the launcher supplied no action text.
                actionText = getText(R.string.general_send);
            }
            setUpFooter(actionText);
            if (savedState == null) {
                // Runs only on a fresh start. After recreation the saved result is restored
                // instead, so the picker is not launched a second time.
                startActivityForResult(pickIntent, CHOOSE_PICTURE);
            }
            else {
                mPickResultCode = savedState.getInt(STATE_PICK_RESULT_CODE, RESULT_CANCELED);
                Intent savedData = savedState.getParcelable(STATE_PICK_RESULT_DATA);
                if (savedData != null) {
                    mPickResultData = savedData;
                }
                orientation = savedState.getInt(STATE_ORIENTATION, 0);
                // The preview is rebuilt only for a saved successful pick; otherwise the viewer
                // stays empty.
                if (mPickResultCode == Activity.RESULT_OK) {
                    tryLoadPreview(mPickResultData);
                }
            }
        }
        else {
            // Without a pick intent there is no footer and no picker, but the activity stays open.
            Timber.e("Pick intent is null");
            Toast.makeText(this, "Error trying to pick image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PICK_RESULT_CODE, mPickResultCode);
        outState.putParcelable(STATE_PICK_RESULT_DATA, mPickResultData);
        outState.putInt(STATE_ORIENTATION, orientation);
    }

    private void setUpFooter(@NonNull final CharSequence text) {
        // Reuses an action text view already inside the footer and inflates one only when it is
        // absent, so repeated calls do not add duplicates.
        TextView tv = (TextView)mFooter.findViewById(R.id.action_textview);
        if (tv == null) {
            tv = (TextView)LayoutInflater.from(this).inflate(R.layout.view_footer_action_textview, mFooter, false);
            mFooter.addView(tv);
        }
        tv.setText(text);
        tv.setOnClickListener(mOnFooterClick);
        mFooter.setBackgroundColor(CustomNetworkValues.ThemeColor());
        mFooter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success keeps the activity open for the preview. The data may be null, in which case the
        // previous mPickResultData is kept.
        if (resultCode == Activity.RESULT_OK) {
            mPickResultCode = resultCode;
            if (data != null) {
                mPickResultData = data;
            }
            tryLoadPreview(data);
        }
        else {
            // Any result other than OK is passed straight back to the caller, and the activity
            // closes.
            setResult(resultCode, data);
            finish();
        }
    }

    private void tryLoadPreview(Intent data) {
        final Intent pickIntent = PickImageAndPreviewIntent.getPickIntent(getIntent());
        // Both callers run only inside flows where onCreate found a non-null pick intent.
        final Uri pickOutput = pickIntent.getParcelableExtra("output");

        Uri previewUri = null;
        // Prefers the Uri returned in the result. Otherwise it uses the "output" extra preset on
        // the pick intent. If neither is present, no preview is shown.
        if (data != null && data.getData() != null) {
            // We have data
            previewUri = data.getData();
        }
        else if (pickOutput != null) {
            // need to retrieve the uri we set
            previewUri = pickOutput;
        }

        if (previewUri != null) {
            orientation = ImageService.getOrientationFromPath(previewUri.getPath());
            // A content Uri's path is not a file path, so the orientation is recomputed from the
            // resolved real path. This overwrites the first value.
            if (previewUri.getScheme().equalsIgnoreCase("content")){
                String realpath = ImageService.getRealPathFromUri(getApplicationContext(), previewUri);
                 orientation = ImageService.getOrientationFromPath(realpath);
            }
            // Shows one page at position 0, with empty id and type lists and no thumbnail step.
            setImageUrls(Collections.singletonList(previewUri.toString()), new ArrayList<String>(), new ArrayList<String>(), 0, false);
        }
    }


}
