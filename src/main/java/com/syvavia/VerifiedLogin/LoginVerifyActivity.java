/*
 * Finishes login once the user types the emailed code. From four characters on, each change sends
 * email, first name, last name and code to the server. On success it reconnects the stream, and
 * the screen closes only when an AuthState event then reports authenticated, which it receives
 * only while resumed. On error it shows a dialog and clears the code field.
 */
package com.syvavia.VerifiedLogin;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.AuthStateEventBus;
import com.syvavia.Stream.JSONStream;
import com.syvavia.VerifiedLogin.intent.LoginVerifyIntent;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;

public class LoginVerifyActivity extends BaseActivity {

    private static final String RPC_FINISH_LOGIN = "authenticate.finishLoginIntent";

    /**
     * Not bound by annotation; it is filled by the lookup in onCreate.
     */
    EditText mOtpEditText;
    @Bind(R.id.login_sent_otp_desc_textview) TextView mSentOtpDescTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        // Opens the keyboard at once so the code can be typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ButterKnife.bind(this);
        mOtpEditText =  ButterKnife.findById(this, R.id.login_otp_edittext);

        String email = LoginVerifyIntent.getEmail(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means auth events that arrive while the
        // screen is paused don't reach it.
        AuthStateEventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuthStateEventBus.getInstance().unregister(this);
    }

    @OnTextChanged(R.id.login_otp_edittext)
    void onTextChanged(CharSequence s) {
        String otp = String.valueOf(s).trim();
        // Every change at four or more characters sends another request, so typing 12345 sends
        // 1234 and then 12345.
        if (otp.length() >= 4) {
            String email = LoginVerifyIntent.getEmail(getIntent());
            String firstName = LoginVerifyIntent.getFirstName(getIntent());
            String lastName = LoginVerifyIntent.getLastName(getIntent());
            // Parameter order is email, first name, last name, then the code.
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback(RPC_FINISH_LOGIN, new Object[] {email, firstName, lastName, otp }, new JSONStream.StandardRpcCallback() {
                @Override
                public void error(String errorMessage) {
                    Log.e("TAG", "error: " + errorMessage );
                    if (!stopped) {
                        ErrorDialogFragment.newInstance(errorMessage).show(getSupportFragmentManager(), "error");
                        // Clearing the field calls onTextChanged with an empty string, which is
                        // under four characters and sends nothing.
                        mOtpEditText.setText("");
                    }
                }
                @Override
                public void result(Object result) {
                    Log.e("TAG", "result: " + result );
                    // Reconnect so the stream picks up the new session
                    AppManager.getInstance().stream.disconnect();
                    AppManager.getInstance().stream.connectToServer();
                }
            });
        }
    }

    /**
     * Receives AuthState events from the bus this screen registers with; any state other than
     * authenticated leaves the screen open.
     */
    public void onEventMainThread(AuthState authState) {
        if (AuthState.AuthStateAuthenticated.equals(authState)) {
            finish();
        }
    }


}
