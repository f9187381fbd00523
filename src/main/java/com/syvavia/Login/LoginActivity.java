/*
 * Login screen that signs in with a username, a password and a domain taken from resources, or
 * resumes automatically when a stored access token exists. AccountManager's callback returns the
 * result, which is moved onto the UI thread and sets shouldFinishActivity. onStop reads that flag
 * to close the screen once it leaves the foreground. Registration, support and password reset each
 * open another activity or web page.
 */
package com.syvavia.Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.AccountManager;
import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.common.customtabs.CustomTabs;
import com.syvavia.common.intent.OpenSecureWebView;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.view.TintedButtonWithProgress;
import com.syvavia.crypto.preferences.EkoSecurePreferences;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.register.SmeRegisterActivity;
import com.f2prateek.rx.preferences.Preference;
import com.jakewharton.rxbinding.view.RxView;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.login_username_edittext)
    EditText usernameEditText;
    @Bind(R.id.login_password_edittext)
    EditText passwordEditText;
    @Bind(R.id.login_show_password_imageview)
    ImageView showPasswordImageView;
    @Bind(R.id.login_button)
    TintedButtonWithProgress loginButton;
    @Bind(R.id.login_support_textview)
    TextView supportTextView;
    @Bind(R.id.login_reset_password_textview)
    TextView resetPasswordTextView;
    @Bind(R.id.login_register_layout)
    View registerLayout;
    @Bind(R.id.login_register_button)
    TintedButtonWithProgress registerButton;
    @Bind(R.id.powered_by_eko_view)
    View poweredByEko;

    /**
     * Set true on auto login and overwritten with the result of each login attempt. onStop
     * finishes the activity only while it is true.
     */
    private boolean shouldFinishActivity;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used directly below, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        loginButton.setText(R.string.login);
        registerButton.setText(R.string.login_register);

        loginButton.setBackgroundColor(getResources().getColor(R.color.action_color));
        registerButton.setBackgroundColor(getResources().getColor(R.color.action_color));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // Each field is checked on its own, so every empty field shows its own error at
                // once.
                if (TextUtils.isEmpty(username)) {
                    usernameEditText.setError(getString(R.string.general_empty_error));
                }
                if (TextUtils.isEmpty(password)) {
                    passwordEditText.setError(getString(R.string.general_empty_error));
                }

                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    String domain = getString(R.string.domain);

                    performLogin(username, password, domain);
                } else {
                    // Reached only when at least one field is empty. No login request is made and
                    // the button is reset.
                    loginButton.reset();
                }
            }
        });

        supportTextView.setVisibility(View.VISIBLE);
        resetPasswordTextView.setVisibility(View.GONE);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a title string and a shouldRouteToLogin flag set to true to
                // SmeRegisterActivity.
                Intent intent = new Intent(LoginActivity.this, SmeRegisterActivity.class)
                        .putExtra("com.syvavia.eko.TITLE", getString(R.string.register_for_eko))
                        .putExtra("com.syvavia.eko.shouldRouteToLogin", true);
                startActivity(intent);
            }
        });

        Preference<String> token = EkoSecurePreferences.getEkoAccessToken();

        if (token.isSet()) {
            Timber.i("%s auto login", getClass().getSimpleName());

            // A stored access token exists: reconnect the stream and lock the form while logging in.
            AppManager.getInstance().stream.disconnect();
            AppManager.getInstance().stream.connectToServer();

            // The token is deleted after the stream reconnect starts. A later launch of this
            // screen will not auto login again unless a new token is stored.
            token.delete();

            // Marks the screen to close at its next onStop. The disabled inputs stop a manual
            // login from starting alongside the automatic one.
            shouldFinishActivity = true;

            loginButton.showProgress(true);
            usernameEditText.setEnabled(false);
            passwordEditText.setEnabled(false);
        }

        // Registration is shown only when the network's custom values allow signup.
        registerLayout.setVisibility(CustomNetworkValues.allowSignup() ? View.VISIBLE : View.GONE);

        poweredByEko.setVisibility(View.VISIBLE);

        RxView.clicks(showPasswordImageView).subscribe(new BaseObserver<Void>() {
            @Override
            public void onNext(Void aVoid) {
                // Swapping the transformation method can move the cursor, so its end position is
                // saved here and restored after the swap.
                int selection = passwordEditText.getSelectionEnd();
                // The current transformation method holds the toggle state. Masked text switches
                // to plain single-line text with the hide label; anything else switches back to
                // masked with the show label.
                if (passwordEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    passwordEditText.setTransformationMethod(new SingleLineTransformationMethod());
                    showPasswordImageView.setImageResource(R.drawable.ic_visibility_off_grey600_36dp);
                    ((TextView) findViewById(R.id.login_show_password_word)).setText(R.string.login_hide);
                } else {
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    showPasswordImageView.setImageResource(R.drawable.ic_visibility_grey600_36dp);
                    ((TextView) findViewById(R.id.login_show_password_word)).setText(R.string.general_show);
                }
                passwordEditText.setSelection(selection);
            }
        });
    }

    /**
     * The callback may arrive off the main thread, so all view work is posted through
     * runOnUiThread.
     */
    private void performLogin(String username, String password, String domain) {
        AccountManager.getInstance().loginWithUsernameAndPassword(username, password, domain, new CallbackWithError() {
            @Override
            public void run(final boolean success, final String error) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            // While the activity is stopped, no dialog is added and the button is
                            // left as it is. commitAllowingStateLoss keeps the add from throwing
                            // if state has already been saved.
                            if (!stopped) {
                                getSupportFragmentManager().beginTransaction()
                                        .add(
                                                ErrorDialogFragment.newInstance(error),
                                                "com.syvavia.eko.ERROR_DIALOG"
                                        ).commitAllowingStateLoss();
                                loginButton.reset();
                            }
                        }

                        // Runs for both outcomes, so a failure clears a flag set earlier by auto
                        // login, and the screen then stays open at onStop.
                        shouldFinishActivity = success;
                    }
                });
            }
        });
    }

    @OnClick(R.id.login_support_textview)
    public void onSupportClick() {
        CustomTabs.launchUrl(this, Uri.parse(CustomNetworkValues.supportCentreUrl()));
    }

    @OnClick(R.id.login_reset_password_textview)
    public void onResetPasswordClick() {
        OpenSecureWebView intent = new OpenSecureWebView(this)
                .withUrl(CustomNetworkValues.resetPasswordUrl())
                .withDoneUrl(CustomNetworkValues.resetPasswordDonePart());
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The activity finishes at stop, not when the result arrives. After a successful login it
        // stays open until something else covers it.
        if (shouldFinishActivity) {
            finish();
        }
    }
}
