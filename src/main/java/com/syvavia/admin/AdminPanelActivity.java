/*
 * Loads the admin web page only after fetching a user token. It calls the "user.generateUserToken"
 * RPC and turns the first result into a string. While the activity's lifecycle binding is live, it
 * appends the token and a client marker as query parameters and loads the page in the web view.
 */
package com.syvavia.admin;

import com.syvavia.Stream.RxJsonStream;
import com.syvavia.Stream.RxRpcCallback;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.security.SecureWebViewActivity;

import rx.functions.Func1;

import timber.log.Timber;

public class AdminPanelActivity extends SecureWebViewActivity {

    @Override
    protected void loadUrl(final String url) {
        RxJsonStream.get().rpc("user.generateUserToken")
                .map(new Func1<RxRpcCallback.Result, String>() {
                    @Override
                    public String call(final RxRpcCallback.Result result) {
                        // If the result is absent, orNull gives null and String.valueOf turns it
                        // into the text "null", which is then sent as the token.
                        return String.valueOf(result.getResult1().orNull());
                    }
                })
                .compose(this.<String>getProvider().<String>bindToLifecycle())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onNext(final String token) {
                        final String loadUrl = url + "?token=" + token + "&client=android";
                        // Logs the bare url, without the token.
                        Timber.d("%s: %s", getClass().getName(), url);
                        getWebView().loadUrl(loadUrl);
                    }
                });
    }
}
