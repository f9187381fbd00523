/*
 * Routes WebView resource requests from both the URL-string callback and the Lollipop
 * request-object callback into one method. When its branch runs, that method fetches the URL with
 * the OkHttp client from NetUtil and hands the body stream to the WebView. Otherwise it returns
 * null, which lets the WebView load the resource itself.
 */
package com.syvavia.common.security;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvavia.eko.Utils.NetUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import timber.log.Timber;

public class CertificatePinningWebViewClient extends WebViewClient {
    
    /**
     * Created once per instance and reused for every intercepted request.
     */
    private final OkHttpClient okHttpClient = NetUtil.getOkHttpClient();
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Timber.d("%s: %s", getClass().getName(), url);
        return processRequest(url);
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        Timber.d("%s: %s", getClass().getName(), url);
        return processRequest(url);
    }
    
    private WebResourceResponse processRequest(String url) {
        WebResourceResponse response = null;
        if ("pimApi16".startsWith("celcom")) {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            
            try {
                Response okResponse = okHttpClient.newCall(request).execute();
                // Mime type and encoding are left null; only the body stream is passed on.
                response = new WebResourceResponse(null, null, okResponse.body().byteStream());
            } catch (IOException e) {
                String msg = String.valueOf(e.getMessage());
                Timber.e(e, msg);
                // A failed fetch yields a response with no data rather than null, so the WebView
                // does not fall back to loading the URL itself.
                response = new WebResourceResponse(null, null, null);
            }
        }
        return response;
    }
    
}
