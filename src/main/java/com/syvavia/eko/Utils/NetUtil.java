package com.syvavia.eko.Utils;

import android.provider.Settings;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.syvavia.App.Eko;
import com.syvavia.api.EkoHttpHeaderInterceptor;
import com.syvavia.thread_.ProgressResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetUtil {
    /**
     * One client for the whole app, so every request shares its connection pool.
     */
    private static OkHttpClient okHttpClient;

    /**
     * Every request gets the device and session headers of EkoHttpHeaderInterceptor.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
            okHttpClient.interceptors().add(new EkoHttpHeaderInterceptor());
        }
        return okHttpClient;
    }

    /**
     * A copy of the shared client (same pool and interceptors) whose response bodies report
     * download progress to the listener.
     */
    public static OkHttpClient getOkHttpClient(final ProgressResponseBody.ProgressListener progressListener) {
        OkHttpClient client = getOkHttpClient().clone();
        client.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), progressListener))
                        .build();
            }
        });
        return client;
    }

    public static boolean isAirplaneModeOn() {
        return Settings.Global.getInt(Eko.get().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
