package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.onNewConnection;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.Account;
import com.syvavia.VerifiedLogin.LoginVerifyActivity;
import com.syvavia.VerifiedLogin.intent.LoginEmailIntent;
import com.syvavia.eko.R;
import com.syvavia.register.SmeRegisterActivity;
import com.syvavia.testing.AppHost;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Session;
import server.StubServer;
import server.Store;

/**
 * A8 (L3): e-mail and one-time-code login, by its intent; a wrong code gets the server's word.
 * (L4) the legacy login screen by its intent: password reset and sign-in. (L2) signed out, the
 * web sign-up page and the auto-login with its token.
 */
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

        // L4: the legacy screen, by its intent: a password reset (an unknown e-mail gets the
        // server's word), then a username and password sign-in.
        Activity legacy = start(new Intent(login, RegisterLoginActivity.class));
        click(legacy, R.id.loginButton);
        click(legacy, R.id.forgotPassword);
        type(legacy, R.id.email, "nobody@example.com");
        click(legacy, R.id.button);
        await("the error dialog", () -> errorDialog(legacy, "com.syvavia.eko.ERROR_DIALOG") != null);
        TextView unknown = errorDialog(legacy, "com.syvavia.eko.ERROR_DIALOG").getDialog().findViewById(android.R.id.message);
        assertEquals("No account uses this e-mail", unknown.getText().toString());
        errorDialog(legacy, "com.syvavia.eko.ERROR_DIALOG").dismiss();
        type(legacy, R.id.email, "carol@example.com");
        click(legacy, R.id.button);
        await("the reset sent", () -> "Sending a reset link to carol@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // L4 sign-up in the app: e-mail, then names and a password (too short: the code's
        // message), then the e-mailed code; resend replaces it and the new one signs erin in.
        click(legacy, R.id.signupButton);
        type(legacy, R.id.email, "erin@example.com");
        click(legacy, R.id.button);
        type(legacy, R.id.firstName, "Erin");
        type(legacy, R.id.lastName, "Evans");
        type(legacy, R.id.password, "erin");
        click(legacy, R.id.button);
        assertEquals(legacy.getString(R.string.login_longer_password),
                String.valueOf(((TextView) legacy.findViewById(R.id.password)).getError()));
        type(legacy, R.id.password, "erin-pass");
        click(legacy, R.id.button);
        await("the code step", () -> legacy.findViewById(R.id.verifCode).isShown());
        String sent = signUpCode(store, "erin@example.com");
        click(legacy, R.id.resendCode);
        await("a new code", () -> legacy.getString(R.string.register_sending_verif_code).equals(ShadowToast.getTextOfLatestToast()));
        String resent = signUpCode(store, "erin@example.com");
        assertTrue(!sent.equals(resent));
        type(legacy, R.id.verifCode, resent);
        Set<Session> before = new HashSet<>(store.live);
        click(legacy, R.id.button);
        // the sign-in reconnects the stream; a tap before it is open gets "device disconnected"
        await("signed in as erin", () -> {
            synchronized (store) {
                return onNewConnection(store, store.findLogin("erin@example.com"), before);
            }
        });
        await("connected", () -> AppManager.getInstance().getConnectionState() == ConnectionState.Connected);
        click(legacy, R.id.loginButton);
        type(legacy, R.id.email, "alice");
        type(legacy, R.id.password, "alice-pass");
        Set<Session> erins = new HashSet<>(store.live);
        click(legacy, R.id.button);
        String alice = store.findLogin("alice");
        // a push to the connection the sign-in closes is lost
        await("signed in as alice", () -> onNewConnection(store, alice, erins));

        // L2: signed out, the login screen's register button opens the web sign-up page; the
        // browser posts the form and starts loading the done URL, whose token signs the new
        // account in.
        synchronized (store) {
            store.push(Collections.singleton(alice), null, "user.logout", uid -> new JSONObject());
        }
        Activity signedOut = follow(legacy, LoginActivity.class);
        click(signedOut, R.id.login_register_button);
        Activity register = follow(signedOut, SmeRegisterActivity.class);
        WebView web = register.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(System.getProperty("eko.http.base") + "/register", page);
        String done = post(page, "email=dave%40example.com&firstname=Dave&lastname=Doe&password=dave-pass");
        shadowOf(web).getWebViewClient().onPageStarted(web, done, null);
        follow(follow(register, LoginActivity.class), HomeActivity2.class);
        String dave = store.findLogin("dave@example.com");
        await("signed in as the new user", () -> dave.equals(Account.getUserId()));
        assertTrue(store.isOnline(dave));
    }

    /** Posts a form as the browser would and returns the redirect's URL. */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setInstanceFollowRedirects(false);
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(303, http.getResponseCode());
        return new URL(new URL(url), http.getHeaderField("Location")).toString();
    }

    /** The code the server e-mailed for a sign-up in progress. */
    private static String signUpCode(Store store, String email) {
        synchronized (store) {
            for (JSONObject intent : store.intents.values()) {
                if (email.equals(intent.optString("email"))) {
                    return intent.optString("code");
                }
            }
        }
        return null;
    }

    private static DialogFragment errorDialog(Activity activity) {
        return errorDialog(activity, "error");
    }

    private static DialogFragment errorDialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
