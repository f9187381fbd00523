/*
 * Presents a user agreement in a web view with accept and decline buttons. Accepting reads the
 * agreement address stored under SHARED_PREF_PRESENT_USER_AGREEMENT, clears it, marks that address
 * as shown to the current user and closes the screen. Declining or pressing back logs the user
 * out, and both buttons do nothing while the web view is not visible.
 */
package com.syvavia.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syvavia.App.AccountManager;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;

public class UserAgreementActivity extends WebViewActivity {

    public static final String SHARED_PREF_PRESENT_USER_AGREEMENT = "com.syvavia.eko.present_user_agreement";

    /**
     * Builds a per-user, per-address key: user id u1 and address x give showed_u1_ua_x, and a null
     * address is concatenated as the text null.
     */
    public static Preference<Boolean> getAlreadyShowedUserAgreementTo(Context context, String userId, String uaUrl) {
        SharedPreferences pref = context.getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE);
        return RxSharedPreferences.create(pref).getBoolean("showed_" + userId + "_ua_" + uaUrl);
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WebView webView = (WebView) findViewById(R.id.webView);

        View declineButton = findViewById(R.id.decline);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored unless the web view is visible.
                if (webView.getVisibility() == View.VISIBLE) {
                    AccountManager.getInstance().logout(UserAgreementActivity.this);
                }
            }
        });

        View acceptButton = findViewById(R.id.accept);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.getVisibility() == View.VISIBLE) {
                    // Assumes a stored account with a user exists; the chain dereferences each
                    // step without checks.
                    String currentUserId = AccountDBGetter.with().first().get().getUser().get_id();
                    SharedPreferences pref = getSharedPreferences("Eko.sharedPreferences", MODE_PRIVATE);
                    // The address is read before the key is cleared below; in the other order the
                    // read would return null. Putting null removes the key.
                    String uaUrl = pref.getString(SHARED_PREF_PRESENT_USER_AGREEMENT, null);
                    pref.edit().putString(SHARED_PREF_PRESENT_USER_AGREEMENT, null).apply();
                    getAlreadyShowedUserAgreementTo(UserAgreementActivity.this, currentUserId, uaUrl).set(true);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never just closes the screen; it always logs out instead.
        AccountManager.getInstance().logout(this);
    }

}
