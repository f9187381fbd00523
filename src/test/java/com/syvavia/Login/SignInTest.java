/*
 * Drives the login screen through three attempts in turn. Empty fields are stopped on the form
 * with the field error. A wrong password brings the error dialog with the server's message. The
 * right password authenticates and opens home. errorDialog looks the dialog up by its tag on each
 * call, because the dialog exists only once the server has answered.
 */
package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHost;

import org.junit.Test;

/** A1, A2: the launcher sends a signed-out user to login, which says why not or opens home. */
public class SignInTest extends AppHost {

    @Test
    public void loginSaysWhyNotThenOpensHome() {
        Activity login = follow(launch(), LoginActivity.class);

        // With both fields empty, the refusal is checked on the password field's error.
        click(login, R.id.login_button);
        EditText password = login.findViewById(R.id.login_password_edittext);
        assertEquals(login.getString(R.string.general_empty_error), password.getError().toString());

        type(login, R.id.login_username_edittext, "alice");
        type(login, R.id.login_password_edittext, "nope");
        click(login, R.id.login_button);
        // The dialog appears only after the server answers, so the test polls for it rather than
        // looking right away.
        await("the error dialog", () -> errorDialog(login) != null);
        TextView message = errorDialog(login).getDialog().findViewById(android.R.id.message);
        assertEquals("Invalid username or password", message.getText().toString());
        // Dismissed before the next attempt, so the screen holds no dialog when the right password
        // is sent.
        errorDialog(login).dismiss();

        type(login, R.id.login_password_edittext, "alice-pass");
        click(login, R.id.login_button);
        await("authenticated", () -> AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated);
        follow(login, HomeActivity2.class);
    }

    /**
     * Returns null while no fragment with that tag is attached. Callers fetch it again each time
     * rather than keep one reference.
     */
    private static DialogFragment errorDialog(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.ERROR_DIALOG");
    }
}
