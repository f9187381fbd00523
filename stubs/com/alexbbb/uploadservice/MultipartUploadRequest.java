/* Stand-in for Android Upload Service (com.alexbbb.uploadservice), written for this app: see the class comment. */
package com.alexbbb.uploadservice;

import android.content.Context;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for Android Upload Service's multipart request: startUpload POSTs the files as
 * multipart/form-data through OkHttp on a background thread, then broadcasts progress (every
 * 64 KiB and at the end), and completed with the HTTP code and body, or error with the exception
 * when no response came. No notification, no retries, no extra headers or parameters.
 */
public class MultipartUploadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "upload");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final long PROGRESS_STEP = 64 * 1024;

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<File> files = new ArrayList<>();
    private final List<String> paramNames = new ArrayList<>();
    private UploadNotificationConfig notificationConfig;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String paramName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        files.add(file);
        paramNames.add(paramName);
        return this;
    }

    /**
     * The config is only stored in this stub and no notification is ever posted, unlike the
     * library, which shows the upload's progress in a notification built from it.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public void startUpload() throws MalformedURLException {
        final HttpUrl url = HttpUrl.parse(serverUrl);
        if (url == null) {
            throw new MalformedURLException(serverUrl);
        }
        if (files.isEmpty()) {
            throw new IllegalArgumentException("no file to upload");
        }
        // In this stub the upload runs on a daemon thread from a shared pool, unlike the library,
        // which hands the request to its UploadService to do the work.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload(url);
            }
        });
    }

    private void upload(HttpUrl url) {
        final long total = totalBytes();
        final long[] sent = {0, 0}; // bytes written, bytes at the last progress broadcast
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < files.size(); i++) {
            final File file = files.get(i);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            final MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            body.addFormDataPart(paramNames.get(i), file.getName(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return mediaType;
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Buffer buffer = new Buffer();
                    try (Source source = Okio.source(file)) {
                        for (long read; (read = source.read(buffer, 8192)) != -1; ) {
                            sink.write(buffer, read);
                            sent[0] += read;
                            if (sent[0] - sent[1] >= PROGRESS_STEP || sent[0] == total) {
                                sent[1] = sent[0];
                                UploadService.broadcast(context, uploadId, UploadService.STATUS_PROGRESS,
                                    UploadService.EXTRA_UPLOADED, sent[0], UploadService.EXTRA_TOTAL, total);
                            }
                        }
                    }
                }
            });
        }
        try {
            Response response = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
            String message = response.body().string();
            UploadService.broadcast(context, uploadId, UploadService.STATUS_COMPLETED,
                UploadService.EXTRA_CODE, response.code(), UploadService.EXTRA_MESSAGE, message);
        } catch (IOException | RuntimeException e) {
            UploadService.broadcast(context, uploadId, UploadService.STATUS_ERROR, UploadService.EXTRA_EXCEPTION, e);
        }
    }

    private long totalBytes() {
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        return total;
    }
}
