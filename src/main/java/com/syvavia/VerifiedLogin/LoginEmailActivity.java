/*
 * Starts login by sending the trimmed email to the server and branching on its answer. A
 * registered email goes on to the code verification screen and this screen closes. An unknown
 * email opens profile entry and leaves this screen underneath it. Server errors are shown in a
 * dialog unless the screen has stopped.
 */
package com.syvavia.VerifiedLogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvavia.App.AppManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.VerifiedLogin.intent.LoginProfileIntent;
import com.syvavia.VerifiedLogin.intent.LoginVerifyIntent;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;

import org.json.JSONObject;

public class LoginEmailActivity extends BaseActivity {

    /**
     * Server method that receives the email as its single parameter.
     */
    public static final String RPC_AUTH_LOGIN = "authenticate.loginIntent";

    @Bind(R.id.login_email_edittext) EditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.nextButton)
    void onNextClick() {
        // Trimmed so spaces around the address are not sent.
        final String email = String.valueOf(mEmailEditText.getText()).trim();
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_AUTH_LOGIN, new Object[]{email}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                Log.e("TAG", "error: " + errorMessage );
                // Once the stopped flag is set, the error is only logged, since a dialog can't be
                // shown on a stopped screen.
                if (!stopped) {
                    ErrorDialogFragment.newInstance(errorMessage).show(getSupportFragmentManager(), "error");
                }
            }

            @Override
            public void result(Object result) {
                Log.e("TAG", "result: " + result );
                // A result that isn't a JSON object does nothing and leaves the user on this
                // screen.
                if (result instanceof JSONObject) {
                    // A missing isRegistered key counts as not registered.
                    boolean isRegistered = ((JSONObject) result).optBoolean("isRegistered", false);
                    if (isRegistered) {
                        Intent intent = new LoginVerifyIntent(LoginEmailActivity.this, email, "", "");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new LoginProfileIntent(LoginEmailActivity.this, email);
                        // There is no finish here, so going back returns to the email screen.
                        startActivity(intent);
                    }
                }
            }
        });
    }




}
