package com.syvavia.VerifiedLogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvavia.VerifiedLogin.intent.LoginEmailIntent;
import com.syvavia.VerifiedLogin.intent.LoginProfileIntent;
import com.syvavia.VerifiedLogin.intent.LoginVerifyIntent;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;

/**
 * Entry of the OTP login. Opened by LoginIntent without an email, it hands over to the email
 * screen; opened by LoginProfileIntent for an email the server does not know, it asks for the first
 * and last name and goes on to OTP verification with them.
 */
public class LoginProfileActivity extends BaseActivity {

    EditText mFirstNameEditText;
    EditText mLastNameEditText;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_login_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an email the login starts at the email screen, which comes back here when the
        // address is not registered yet.
        if (LoginProfileIntent.getEmail(getIntent()) == null) {
            startActivity(new LoginEmailIntent(this));
            finish();
            return;
        }

        mFirstNameEditText = (EditText) findViewById(R.id.firstName);
        mLastNameEditText = (EditText) findViewById(R.id.lastName);
        findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    /**
     * Both names are required. This screen finishes, so Back from the OTP screen returns to the
     * email screen.
     */
    void onNextClick() {
        final String firstName = String.valueOf(mFirstNameEditText.getText()).trim();
        final String lastName = String.valueOf(mLastNameEditText.getText()).trim();
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            if (!stopped) {
                ErrorDialogFragment.newInstance(getString(R.string.general_empty_error))
                        .show(getSupportFragmentManager(), "error");
            }
            return;
        }
        final String email = LoginProfileIntent.getEmail(getIntent());
        startActivity(new LoginVerifyIntent(this, email, firstName, lastName));
        finish();
    }
}
