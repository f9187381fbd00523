/*
 * Hosts the SME registration page in a web view with one certificate-pinning client, and hands off
 * to the login screen when registration completes. The client checks each page start. Once the URL
 * contains the done-registration marker, it reads the token query parameter, stores it in the
 * secure token preference and starts login with that token, clearing the task. Back press also
 * routes to login in a fresh task when the launching intent asks for it.
 */
package com.syvavia.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.common.security.CertificatePinningWebViewClient;
import com.syvavia.common.security.SecureWebViewActivity;
import com.syvavia.crypto.preferences.EkoSecurePreferences;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NetUtil;
import com.syvavia.eko.intent.LoginIntent;
import com.f2prateek.rx.preferences.Preference;

public class SmeRegisterActivity extends SecureWebViewActivity {

	@Bind(R.id.progressBar) ProgressBar progress;
	@Bind(R.id.webView) WebView webView;

	private final Preference<String> ekoAccessTokenPreference = EkoSecurePreferences.getEkoAccessToken();

	/**
	 * One instance serves both as the web view's client and as the result of
	 * createSecureWebViewClient.
	 */
	private final SecureWebViewClient client = new SecureWebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// This runs in onPageStarted, so the done URL is caught as soon as it starts to load.
			if (url.contains(CustomNetworkValues.smeDoneRegisterPart())) {
				final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
				final String token = sanitizer.getValue("token");
				ekoAccessTokenPreference.set(token);

				// NEW_TASK with CLEAR_TASK removes this activity and the rest of its task, so back
				// from login does not return to registration.
				final Intent loginIntent = new LoginIntent(SmeRegisterActivity.this)
						.withToken(token)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(loginIntent);
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.setWebViewClient(client);
	}

	@Override
	protected CertificatePinningWebViewClient createSecureWebViewClient() {
		return client;
	}

	@Override
	protected void loadUrl(String url) {
		// Always loads the configured registration URL.
		webView.loadUrl(CustomNetworkValues.smeRegisterUrl());
	}

	@Override
	public void onBackPressed() {
		// The extra defaults to false when absent, which falls through to normal back handling.
		boolean shouldRouteToLogin = getIntent().getBooleanExtra("com.syvavia.eko.shouldRouteToLogin", false);
		if (shouldRouteToLogin) {
			final Intent loginIntent = new LoginIntent(this)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(loginIntent);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Blanks the web view, then shows an error dialog only when airplane mode is on; other
	 * failures leave just the blank page.
	 */
	private void onReceivedError() {
		webView.loadUrl("about:blank");
		if (NetUtil.isAirplaneModeOn()) {
			final String errorMsg = "Device Disconnected";
			getSupportFragmentManager().beginTransaction()
					.add(ErrorDialogFragment.newInstance(errorMsg), "com.syvavia.eko.ERROR_DIALOG")
					.commit();
		}
	}
}
