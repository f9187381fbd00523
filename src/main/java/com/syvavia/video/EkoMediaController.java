package com.syvavia.video;

import java.io.File;

import timber.log.Timber;

/**
 * Prepares picked videos for upload. No video transcoder is available to this app, so videos are
 * sent as they are.
 */
public class EkoMediaController {
    private static EkoMediaController instance;

    public static synchronized EkoMediaController getInstance() {
        if (instance == null) {
            instance = new EkoMediaController();
        }
        return instance;
    }

    /**
     * Returns the path of the file to upload: the source itself, left uncompressed. Null when the
     * file does not exist, which callers treat as a failed conversion.
     */
    public String convertVideo(String path) {
        if (path == null || !new File(path).isFile()) {
            Timber.e("No video to convert at %s", path);
            return null;
        }
        Timber.d("Video kept uncompressed: %s", path);
        return path;
    }
}
