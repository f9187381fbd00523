/*
 * Downloads the resource at a URL with OkHttp and writes the whole response body to a local file
 * path, for use as a RoboSpice request. The cache settings mark every cached result as expired and
 * refuse dirty cache data, so each execution goes to the network.
 */
package com.syvavia.thread_.request;

import com.anotherdev.android.robospice.request.Cacheable;
import com.syvavia.eko.Utils.NetUtil;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AudioDownloadRequest extends SpiceRequest<String> implements Cacheable {
    private final String url;
    private final String path;

    public AudioDownloadRequest(String url, String path) {
        super(String.class);
        this.url = url;
        this.path = path;
    }

    @Override
    public String getCacheKey() {
        return "";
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
        OkHttpClient client = NetUtil.getOkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        try {
            // Any non-2xx status stops before the file is opened; for example a 404 throws
            // IOException with the message "Unexpected HTTP status 404".
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            InputStream inputStream = response.body().byteStream();

            FileOutputStream fos = new FileOutputStream(path);
            try {
                // The full body is read into a byte array before writing, so memory use grows with
                // the size of the download.
                IOUtils.write(IOUtils.toByteArray(inputStream), fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            // The outer finally closes the response body on every path, including the status error
            // and file write failures.
            response.body().close();
        }


        return getCacheKey();
    }

    public static AudioDownloadRequest create(String url, String path) {
        return new AudioDownloadRequest(url, path);
    }
}
