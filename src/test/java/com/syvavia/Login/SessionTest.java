package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.UserProfile.NewSettingsActivity;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.testing.AppHost;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import server.StubServer;
import server.Store;

/**
 * A3, A4, A5: a signed-in user sees the tutorial and the user agreement once, comes
 * back straight to home, and is sent to login by a declined agreement, the server's
 * {@code user.logout} and {@code reset}, and the settings' log out.
 */
public class SessionTest extends AppHost {

    @Test
    public void signedInUserStaysHomeUntilTheSessionEnds() throws Exception {
        Store store = StubServer.current().store();
        String alice = store.findLogin("alice");
        synchronized (store) {
            store.network.put("user_agreement", System.getProperty("eko.http.base") + "/agreement-1");
        }
        Activity home = signIn(launch());

        Activity agreement = follow(home, UserAgreementActivity.class);
        Activity tutorial = follow(home, TutorialActivity.class);
        for (int page = 0; page < 10 && !tutorial.isFinishing(); page++) {
            click(tutorial, R.id.nextButton);
        }
        assertTrue(tutorial.isFinishing());
        click(agreement, R.id.accept);
        assertTrue("no accepting an unseen page", !agreement.isFinishing());
        pageLoaded(agreement);
        click(agreement, R.id.accept);
        assertTrue(agreement.isFinishing());

        // A3: started again, the stored user goes straight to home: no login, tutorial or agreement.
        Activity again = launch();
        assertNull(shadowOf(again).getNextStartedActivity());

        // the server signs the user out
        synchronized (store) {
            store.push(Collections.singleton(alice), null, "user.logout", uid -> new JSONObject());
        }
        Activity login = follow(again, LoginActivity.class);
        await("the account wiped", () -> AccountDBGetter.with().first().get().getUser() == null);

        // a new agreement, declined
        synchronized (store) {
            store.network.put("user_agreement", System.getProperty("eko.http.base") + "/agreement-2");
        }
        home = signIn(login);
        agreement = follow(home, UserAgreementActivity.class);
        pageLoaded(agreement);
        click(agreement, R.id.decline);
        login = follow(agreement, LoginActivity.class);
        assertEquals(AuthState.AuthStateNone, AppManager.getInstance().getAuthState());

        // A5: log out from settings
        home = signIn(login);
        agreement = follow(home, UserAgreementActivity.class);
        pageLoaded(agreement);
        click(agreement, R.id.accept);
        Activity settings = start(new Intent(home, NewSettingsActivity.class));
        click(settings, R.id.logout_view);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.ConfirmDialog");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login = follow(settings, LoginActivity.class);
        await("the account wiped", () -> AccountDBGetter.with().first().get().getUser() == null);

        // the server resets the app
        home = signIn(login);
        synchronized (store) {
            store.reset(alice);
        }
        follow(home, LoginActivity.class);
    }

    private static Activity signIn(Activity from) {
        Activity login = from instanceof LoginActivity ? from : follow(from, LoginActivity.class);
        // the wipe reconnects the stream; a tap before it is open gets "device disconnected"
        await("connected", () -> AppManager.getInstance().getConnectionState() == ConnectionState.Connected);
        type(login, R.id.login_username_edittext, "alice");
        type(login, R.id.login_password_edittext, "alice-pass");
        click(login, R.id.login_button);
        await("authenticated", () -> AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated);
        return follow(login, HomeActivity2.class);
    }

    /** The web view reports its page loaded, as the phone's would. */
    private static void pageLoaded(Activity activity) {
        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }
}
