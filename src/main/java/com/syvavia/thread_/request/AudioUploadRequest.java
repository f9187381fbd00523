/*
 * Uploads a local audio file through the app's API client and returns the server's upload result
 * to RoboSpice. The file is sent with the "audio/aac" content type, and the request is keyed by
 * the message id it belongs to, while its cache settings keep any cached result from being reused.
 */
package com.syvavia.thread_.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.AppManager;
import com.syvavia.api.EkoApi;
import com.syvavia.api.dto.ImageUploadResult;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;

import retrofit.mime.TypedFile;

public class AudioUploadRequest extends SpiceRequest<ImageUploadResult> implements Cacheable {

    private final String mid;
    private final File file;

    public AudioUploadRequest(String mid, File file) {
        super(ImageUploadResult.class);
        this.mid = mid;
        this.file = file;
    }

    @Override
    public String getCacheKey() {
        return mid;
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
    public ImageUploadResult loadDataFromNetwork() {
        // The API call returns an Observable; toBlocking().first() waits on the request thread for
        // the first emitted result and throws if the stream ends empty or fails.
        EkoApi api = AppManager.getInstance().getEkoApi();
        TypedFile typedFile = new TypedFile("audio/aac", file);

        ImageUploadResult result = api.uploadAudio(typedFile).toBlocking().first();

        return result;
    }

    public static AudioUploadRequest create(String mid, File file) {
        return new AudioUploadRequest(mid, file);
    }

}
