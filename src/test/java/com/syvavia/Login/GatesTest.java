package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.background;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.foreground;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.syvavia.suspension.SuspendedUserActivity;
import com.syvavia.testing.AppHost;
import com.syvavia.upgrade.ForceUpgradeActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

import server.StubServer;
import server.Store;

/**
 * A6, A7: the connection follows the app to the background and back, and
 * the gates (suspended account, forced upgrade) hold the user; Back on a gate leaves the app.
 */
public class GatesTest extends AppHost {

    @Test
    public void connectionAndGatesFollowTheAppToTheFront() throws Exception {
        Store store = StubServer.current().store();
        String alice = store.findLogin("alice");
        Activity home = signIn("alice", "alice-pass");
        await("online", () -> online(store, alice));

        // A7: in the background the stream closes; back in front it connects again.
        background();
        await("offline", () -> !online(store, alice));
        foreground(home);
        await("online again", () -> online(store, alice));

        // B2: the server suspends the account for a minute: a countdown holds the user, then lets go.
        synchronized (store) {
            store.push(Collections.singleton(alice), null, "user.suspend", uid -> new JSONObject().put("suspensionTime", 60));
        }
        Activity suspended = follow(home, SuspendedUserActivity.class);
        leavesTheApp(suspended);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(suspended.isFinishing());
        synchronized (store) {
            store.push(Collections.singleton(alice), null, "user.suspend", uid -> new JSONObject().put("suspensionTime", 0));
        }

        // B1: the server requires an upgrade; its word comes with the next connection, and the gate
        // shows when the app next comes to the front.
        synchronized (store) {
            store.settings.put("upgradeInfo", new JSONObject().put("available", true).put("required", true)
                    .put("link", "https://example.com/app").put("message", "Please upgrade to go on"));
        }
        background();
        foreground(home);
        await("the upgrade flag", () -> home.getSharedPreferences("Eko.sharedPreferences", 0)
                .getBoolean("upgrade_required", false));
        background();
        foreground(home);
        Activity upgrade = follow(home, ForceUpgradeActivity.class);
        assertTrue(texts(upgrade).contains("Please upgrade to go on"));
        leavesTheApp(upgrade);
    }

    private static boolean online(Store store, String uid) {
        synchronized (store) {
            return store.isOnline(uid);
        }
    }

    /** Back on a gate opens the phone's home screen, not the app behind it. */
    private static void leavesTheApp(Activity gate) {
        gate.onBackPressed();
        Intent next;
        do {  // screens started before Back (a gate opened twice) come first
            next = shadowOf(gate).getNextStartedActivity();
        } while (next != null && !next.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(next != null);
        assertTrue(!gate.isFinishing());
    }
}
