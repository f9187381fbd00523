/*
 * Downloads a server file by id through the app's API client and writes it to a given local file.
 * The caller's progress listener is handed to the API client used for the call, and the request
 * returns the file id, which also serves as its cache key.
 */
package com.syvavia.thread_.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.App.AppManager;
import com.syvavia.api.EkoApi;
import com.syvavia.thread_.ProgressResponseBody;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import retrofit.client.Response;

public class FileDownloadRequest extends SpiceRequest<String> implements Cacheable {

    private final File file;
    private final String id;
    private final ProgressResponseBody.ProgressListener listener;

    public FileDownloadRequest(String id, File file, ProgressResponseBody.ProgressListener listener) {
        super(String.class);
        this.id = id;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public String getCacheKey() {
        return id;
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
    public String loadDataFromNetwork() throws Exception {
        // Passing the listener here is what lets the API client report download progress for this
        // call.
        EkoApi api = AppManager.getInstance().getEkoApi(listener);
        // Blocks the worker thread until the first response is emitted; a failed call surfaces as
        // an exception from this line.
        Response response = api.downloadFile(id).toBlocking().first();
        InputStream inputStream = response.getBody().in();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The whole body is buffered into memory before it is written to the file.
                IOUtils.write(IOUtils.toByteArray(inputStream), fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            // The input stream is closed on every path; closeQuietly swallows any exception from
            // closing so it cannot replace an earlier one.
            IOUtils.closeQuietly(inputStream);
        }

        return getCacheKey();
    }

    public static FileDownloadRequest create(String id, File file, ProgressResponseBody.ProgressListener listener) {
        return new FileDownloadRequest(id, file, listener);
    }
}
