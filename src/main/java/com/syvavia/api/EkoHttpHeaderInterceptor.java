/*
 * An OkHttp interceptor that stamps every outgoing request with device and language data and times
 * the call. For each request it builds a Cookie header from the device's static values, the
 * current language under two keys, and the session id when one exists. It then adds the static
 * values and Accept-Language again as separate headers. Finally it proceeds down the chain,
 * measures the wall-clock time of that call, and reports the duration to the Google Analytics app
 * tracker for non-GET requests.
 */
package com.syvavia.api;

import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.Eko;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.Maps;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class EkoHttpHeaderInterceptor implements Interceptor {

    /**
     * The tracker is fetched when the interceptor is created, so Analytics must be usable by then.
     */
    private final Tracker tracker = Analytics.getInstance().getTracker(Analytics.TrackerName.APP_TRACKER);

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // The language is read on every request, so a locale change applies to the next call
        // without rebuilding the interceptor.
        final String lang = Locale.getDefault().getLanguage();
        final String sessionId = AppManager.getInstance().getSessionId();

        Request request = chain.request();
        final Request.Builder builder = request.newBuilder();
        final EkoDevice ekoDevice = Eko.get().getEkoDevice();

        // The two maps are separate so the cookie can carry entries that are not sent as headers:
        // both language keys and sessionId.
        final Map<String, String> cookie = Maps.newHashMap();
        cookie.putAll(ekoDevice.getStaticHeaders());
        cookie.put(EkoDevice.LANGUAGE_KEY, lang);
        cookie.put(EkoDevice.PDF_LANGUAGE_KEY, lang);

        final Map<String, String> headers = Maps.newHashMap();
        headers.putAll(ekoDevice.getStaticHeaders());
        headers.put(EkoDevice.HTTP_ACCEPT_LANGUAGE_KEY, lang);

        // Without a session id, the cookie simply has no sessionId entry.
        if (sessionId != null) {
            cookie.put("sessionId", sessionId);
        }
        if (!headers.isEmpty()) {
            // addHeader appends rather than replaces, so a Cookie header already on the request
            // stays and a second one is added.
            builder.addHeader(EkoDevice.COOKIE_HEADER_KEY, asCookieValue(cookie));
        }

        // The static values are sent a second time as separate headers, named by the same keys,
        // together with the Accept-Language header.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }

        request = builder.build();

        // The timing covers everything after this interceptor in the chain, up to the response
        // headers; if proceed throws, nothing is timed and the exception propagates.
        final long startTime = System.currentTimeMillis();
        final Response response = chain.proceed(request);
        final long endTime = System.currentTimeMillis();
        logTiming(request, endTime - startTime);
        return response;
    }

    /**
     * Joins the entries as "key=value; " with a trailing separator, so {deviceType=android,
     * sessionId=abc} gives "deviceType=android; sessionId=abc; " in HashMap iteration order, which
     * is not fixed. An empty map gives "".
     */
    private String asCookieValue(final Map<String, String> cookies) {
        final StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            final String key = e.getKey();
            final String value = e.getValue();
            cookie.append(key).append("=").append(value).append(";").append(" ");
        }
        return cookie.toString();
    }

    private void logTiming(final Request request, final long elapsedTime) {
        // Only non-GET requests are timed
        if (!"get".equalsIgnoreCase(request.method())) {
            final HttpUrl url = request.httpUrl();

            // The category is the host, the variable is the encoded path and the label is the
            // method. A 320 ms POST to /file/upload-image on host h is sent as category h,
            // variable /file/upload-image, value 320 and label POST.
            final Map<String, String> timing = new HitBuilders.TimingBuilder()
                    .setCategory(url.host())
                    .setValue(elapsedTime)
                    .setVariable(url.encodedPath())
                    .setLabel(request.method())
                    .build();

            tracker.send(timing);

            Timber.i("HTTP timing: %s", timing);
        }
    }
}
