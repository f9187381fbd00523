/*
 * Shows the page named by an intent in a WebView with JavaScript, DOM storage and cookies enabled,
 * and keeps a progress bar up until a page finishes. Links stay inside the WebView, and the
 * activity closes when a starting page's URL contains the optional done URL. Load errors blank the
 * page, and in airplane mode they also add an error dialog. Subclasses can swap the clients or the
 * loading step.
 */
package com.syvavia.common.security;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.syvavia.common.intent.OpenSecureWebView;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NetUtil;
import com.google.common.base.Optional;

import timber.log.Timber;

public class SecureWebViewActivity extends BaseActivity {

    @Bind(R.id.progressBar)
    ProgressBar progress;

    @Bind(R.id.webView)
    WebView webView;

    /**
     * Stays absent unless the intent supplies a done URL; onCreate sets it before the first load
     * so onPageStarted can test it.
     */
    private Optional<String> doneUrl = Optional.absent();

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String title = OpenSecureWebView.getTitle(intent);
        setTitle(title);
        final String url = OpenSecureWebView.getUrl(intent);
        doneUrl = Optional.fromNullable(OpenSecureWebView.getDoneUrl(intent));

        progress.setVisibility(View.VISIBLE);

        // Hidden until onPageFinished reveals it, so only the progress bar shows while the first
        // page loads.
        webView.setVisibility(View.GONE);
        // The clients are set before loadUrl so the first request already goes through them.
        webView.setWebViewClient(createSecureWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);

        loadUrl(url);
    }

    protected CertificatePinningWebViewClient createSecureWebViewClient() {
        return new SecureWebViewClient();
    }

    protected SecureWebChromeClient createWebChromeClient() {
        return new SecureWebChromeClient();
    }

    protected void loadUrl(final String url) {
        webView.loadUrl(url);
    }

    protected WebView getWebView() {
        return webView;
    }

    protected ProgressBar getProgress() {
        return progress;
    }

    public class SecureWebViewClient extends CertificatePinningWebViewClient {

        protected SecureWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Timber.d("%s shouldOverrideUrlLoading: %s", getClass().getName(), url);

            // Loads every link in this same view and returns true to mark it handled, so no
            // external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Timber.i("%s onPageStarted: %s", getClass().getName(), url);

            if (doneUrl.isPresent() && url.contains(doneUrl.get())) {
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every finished page, including about:blank after an error; nothing here
            // shows the spinner again.
            progress.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            showError();

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // Only main-frame failures blank the page; a failed image or script is ignored.
            if (request.isForMainFrame()) {
                showError();
            }

        }
    }

    protected void showError() {

        // Replacing the page with about:blank hides the WebView's own error page.
        webView.loadUrl("about:blank");

        // The dialog appears only in airplane mode; other failures just leave the blank page.
        if (NetUtil.isAirplaneModeOn()) {

            getSupportFragmentManager().beginTransaction()
                    .add(ErrorDialogFragment.newInstance("Device Disconnected"), "com.syvavia.eko.ERROR_DIALOG")
                    .commit();
        }
    }

    protected class SecureWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
            // getClass names this chrome client rather than the activity.
            final String className = getClass().getName();
            final int line = consoleMessage.lineNumber();
            final ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            final String message = consoleMessage.message();
            final String sourceId = consoleMessage.sourceId();
            final String error = String.format("class: %s level: %s line: %s msg: %s sourceId: %s", className,
                    level, line, message, sourceId);
            // Every message is logged as an error whatever its level, and the new Exception only
            // supplies a stack trace. Returning true tells the WebView the message was handled.
            Timber.e(new Exception(error), error);
            return true;
        }

    }

}
