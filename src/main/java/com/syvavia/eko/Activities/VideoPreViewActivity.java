/*
 * Lets the user pick a video from the gallery or record one, previews it, and on send returns the
 * path of a compressed copy to the caller. onCreate starts the picker or the camera depending on
 * the intent type. onActivityResult stores the returned intent with a path extra, wires up the
 * video view and copies the source into a temp file. The send footer starts VideoCompressor, which
 * converts the temp file off the main thread. If it gets a path back, it replaces the path extra
 * and finishes with the stored result code and intent. Cancelled picks end the activity at once
 * with the picker's own result.
 */
package com.syvavia.eko.Activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Thread.VdoFilePath;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.EkoVideoView;
import com.syvavia.eko.Views.TintedProgressBar;
import com.syvavia.eko.intent.OpenVideoPreviewerIntent;
import com.syvavia.video.EkoMediaController;
import com.syvavia.video.VideoFileUtils;

import java.io.File;

public class VideoPreViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult for recording and for gallery picking.
     */
    private final int SELECT_RECORD_VDO = 9;
    private final int SELECT_VDO = 10;
    private final int MAX_DURATION = 180; //Only record 3 minutes
    /**
     * Intent type values that choose between the gallery and the camera; any other type, or none,
     * starts neither.
     */
    private final String VIDEO = "video";
    private final String RECORD = "record";
    EkoVideoView videoView;
    MediaController mediaController;
    FrameLayout mFooter;
    Toolbar mToolbar;
    String vdoPath = "";
    ImageView imgVideo;
    TintedProgressBar progressBar;
    View progressContainer;
    /**
     * Kept from onActivityResult until compression ends, when they become this activity's result.
     */
    int resultCode;
    Intent data;

    /**
     * Copy of the chosen video written in onActivityResult; the compressor reads its path.
     */
    private File tempFile;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_video_viewer);

        String type = OpenVideoPreviewerIntent.getType(getIntent());
        // false hides the controller's rewind and fast-forward buttons.
        mediaController = new MediaController(this, false);
        videoView = (EkoVideoView) findViewById(R.id.video_viewer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mFooter = (FrameLayout) findViewById(R.id.send_vdo);
        imgVideo = (ImageView) findViewById(R.id.img_video_view);
        progressBar = (TintedProgressBar) findViewById(R.id.compress_progressbar);
        progressContainer = findViewById(R.id.progress_container);

        mFooter.setOnClickListener(this);
        // The send footer is shown and themed right away, before any video has been chosen.
        setUpFooter(getText(R.string.general_send));

        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("");

        // The comparisons guard against null; a missing type leaves the preview open with nothing
        // loaded.
        if (type != null && type.equals(VIDEO)) {
            openGalleryVideo();
        } else if (type != null && type.equals(RECORD)) {
            recordVideo();
        }
    }

    public void openGalleryVideo() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("video/*");
        startActivityForResult(galleryIntent, SELECT_VDO);
    }

    public void recordVideo() {
        Intent recordVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera app reads EXTRA_DURATION_LIMIT in seconds.
        recordVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION);
        startActivityForResult(recordVideoIntent, SELECT_RECORD_VDO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The returned content Uri is both resolved to a file path and played directly.
            final Uri selectedImageUri = data.getData();
            vdoPath = VdoFilePath.getPath(getApplicationContext(), selectedImageUri);
            if (vdoPath == null) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            VideoPreViewActivity.this.resultCode = resultCode;
            VideoPreViewActivity.this.data = data;
            // The original path goes into the stored intent first; a successful compression
            // overwrites this same extra.
            VideoPreViewActivity.this.data.putExtra("path", vdoPath);

            // Both the previous and the next buttons rewind to the start and pause instead of
            // changing videos.
            mediaController.setPrevNextListeners(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoView.seekTo(0);
                            videoView.pause();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoView.seekTo(0);
                            videoView.pause();
                        }
                    }
            );

            videoView.setMediaController(mediaController);
            videoView.setVideoURI(selectedImageUri);
            videoView.requestFocus();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seeks 100 ms in once the video is prepared and shows the overlay image until
                    // playback starts.
                    videoView.seekTo(100);
                    imgVideo.setVisibility(View.VISIBLE);
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imgVideo.setVisibility(View.VISIBLE);
                }
            });

            // Each touch toggles play and pause; returning false leaves the event to the view's
            // own handling, such as showing the controller.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    changeVideoStatus();
                    return false;
                }
            });

            // Keeps the overlay image in step with playback: hidden while playing, shown again on
            // pause.
            videoView.setPlayPauseListener(new EkoVideoView.PlayPauseListener() {
                @Override
                public void onPlay() {
                    if (imgVideo.getVisibility() == View.VISIBLE) {
                        imgVideo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPause() {
                    if (imgVideo.getVisibility() == View.GONE) {
                        imgVideo.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The current time in milliseconds names the temp copy, so picks made at different
            // milliseconds get different names.
            String timeStamp = System.currentTimeMillis() + "";
            tempFile =  VideoFileUtils.saveTempFile(timeStamp, this, selectedImageUri);
        } else {
            // Any result other than RESULT_OK, such as a cancelled picker, is passed straight back
            // to the caller.
            setResult(resultCode, data);
            finish();
        }

    }

    private void changeVideoStatus() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean retValue;
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            retValue = true;
            // exit the current Activity
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    @Override
    public void onClick(final View view) {
        // Only the send footer is registered with this listener, and a tap on it starts
        // compression.
        switch (view.getId()) {
            case R.id.send_vdo:
                compress(view);
                break;
        }
    }

    /**
     * Reuses the footer's action text view if it exists, otherwise inflates one into the footer,
     * then applies the text and the network theme colour.
     */
    private void setUpFooter(final CharSequence text) {
        TextView tv = (TextView) mFooter.findViewById(R.id.action_textview);
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_footer_action_textview, mFooter, false);
            mFooter.addView(tv);
        }
        tv.setText(text);
        mFooter.setBackgroundColor(CustomNetworkValues.ThemeColor());
        mFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        // Mirrors the title into the toolbar; mToolbar must be looked up before the first call,
        // which onCreate does.
        mToolbar.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void compress(View v) {
        new VideoCompressor().execute();
    }

    /**
     * Compresses tempFile in the background while the progress overlay is shown.
     */
    class VideoCompressor extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressContainer.setVisibility(View.VISIBLE);
            Log.d("VD", "Start video compression");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; a null result from convertVideo marks a failure.
            return EkoMediaController.getInstance().convertVideo(tempFile.getPath());
        }

        @Override
        protected void onPostExecute(String compressedPath) {
            super.onPostExecute(compressedPath);
            progressContainer.setVisibility(View.GONE);
            // On failure the overlay just hides and the preview stays open, so send can be tapped
            // again.
            if (null != compressedPath) {
                Log.d("VD", "Compression successfully!");
                data.putExtra("path", compressedPath);
                setResult(resultCode, data);
                finish();
            }
        }
    }
}
