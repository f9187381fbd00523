package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.VerifiedLogin.LoginVerifyActivity;
import com.syvavia.VerifiedLogin.intent.LoginEmailIntent;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHost;

import org.junit.Test;

import server.StubServer;
import server.Store;

/** A8 (L3): e-mail and one-time-code login, by its intent; a wrong code gets the server's word. */
public class EmailLoginTest extends AppHost {

    @Test
    public void emailAndCodeSignIn() throws Exception {
        Activity login = follow(launch(), LoginActivity.class);
        Activity email = start(new LoginEmailIntent(login));
        type(email, R.id.login_email_edittext, " bob@example.com ");
        click(email, R.id.nextButton);
        Activity verify = follow(email, LoginVerifyActivity.class);

        type(verify, R.id.login_otp_edittext, "0000x");
        await("the error dialog", () -> errorDialog(verify) != null);
        TextView message = errorDialog(verify).getDialog().findViewById(android.R.id.message);
        assertEquals("Invalid code", message.getText().toString());
        errorDialog(verify).dismiss();

        Store store = StubServer.current().store();
        String code;
        synchronized (store) {
            code = store.intents.get("login:bob@example.com").getString("code");
        }
        type(verify, R.id.login_otp_edittext, code);
        await("authenticated", () -> AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated);
        await("the code screen to close", verify::isFinishing);
        assertTrue(email.isFinishing());
    }

    private static DialogFragment errorDialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("error");
    }
}
