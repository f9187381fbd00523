package com.syvavia.eko.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvavia.eko.R;

import timber.log.Timber;

/**
 * Shows the page named by the "com.syvavia.eko.URL" extra, titled by "com.syvavia.eko.TITLE".
 * When navigation reaches a URL containing "com.syvavia.eko.DONE_URL", the screen finishes with
 * RESULT_OK. The page stays hidden behind the progress bar until its first load finishes.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "com.syvavia.eko.URL";
    private static final String EXTRA_TITLE = "com.syvavia.eko.TITLE";
    private static final String EXTRA_DONE_URL = "com.syvavia.eko.DONE_URL";

    /**
     * Subclasses may use their own layout; it must hold R.id.webView, R.id.progressBar is optional.
     */
    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        final String doneUrl = getIntent().getStringExtra(EXTRA_DONE_URL);
        final View progress = findViewById(R.id.progressBar);
        final WebView webView = (WebView) findViewById(R.id.webView);

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.GONE);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay in this WebView unless they reach the done URL.
                return finishIfDone(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Timber.d("%s onPageStarted: %s", getClass().getName(), url);
                finishIfDone(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                view.setVisibility(View.VISIBLE);
            }

            private boolean finishIfDone(String url) {
                final boolean done = !TextUtils.isEmpty(doneUrl) && url != null && url.contains(doneUrl);
                if (done && !isFinishing()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                return done;
            }
        });

        final String url = getIntent().getStringExtra(EXTRA_URL);
        Timber.i("%s loading %s", getClass().getName(), url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
