package com.syvavia.eko.Activities;

import android.view.View;

/**
 * Target of OpenVideoPreviewerIntent: records or picks a video as the intent's type asks and
 * previews it like VideoPreViewActivity. Nothing trims or compresses here: Send returns the chosen
 * file as it is, its path in the "path" extra and its uri as the result data.
 */
public class VideoTrimmerActivity extends VideoPreViewActivity {

    /**
     * Before a video is chosen there is nothing to return, so Send does nothing.
     */
    @Override
    public void compress(View v) {
        if (data != null) {
            setResult(resultCode, data);
            finish();
        }
    }
}
