package com.syvavia.Login;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.background;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.idle;
import static com.syvavia.testing.AppHarness.onNewConnection;
import static com.syvavia.testing.AppHarness.foreground;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;

import com.syvavia.App.Eko;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.PinLockVerifyActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenRootedDeviceIntent;
import com.syvavia.suspension.PinLockSuspendedUserActivity;

import com.syvavia.suspension.SuspendedUserActivity;
import com.syvavia.testing.AppHost;
import com.syvavia.upgrade.ForceUpgradeActivity;

import com.venmo.android.pin.util.PinHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import server.Session;
import server.StubServer;
import server.Store;

/**
 * A6, A7: the connection follows the app to the background and back (the banner tells of it), and
 * the gates (PIN lock, suspended account, forced upgrade, rooted device) hold the user; Back on a
 * gate leaves the app.
 */
public class GatesTest extends AppHost {

    @Test
    public void connectionAndGatesFollowTheAppToTheFront() throws Exception {
        Store store = StubServer.current().store();
        String alice = store.findLogin("alice");
        Activity home = signIn("alice", "alice-pass");
        await("online", () -> online(store, alice));

        // A7: in the background the stream closes; back in front it connects again. On a slow
        // network (the server holds the handshake) the banner says so until the connection is up,
        // then shows "Connected" for a second and hides.
        background();
        await("offline", () -> !online(store, alice));
        StubServer.current().holdHandshakes(true);
        foreground(home);
        String connecting = home.getString(R.string.general_establishing_secure_connection);
        String connected = home.getString(R.string.general_connected_status);
        await("the connecting banner", () -> texts(home).contains(connecting));
        StubServer.current().holdHandshakes(false);
        await("online again", () -> online(store, alice));
        await("the connected banner", () -> texts(home).contains(connected));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!texts(home).contains(connected));

        // S4: with a PIN set, the app opens locked; four wrong PINs lock the user out for a minute
        // (each wrong PIN adds one to the stored minutes; past three the lock-out screen opens),
        // then the right PIN lets the user in and clears the count.
        PinHelper.saveDefaultPin(home, "2468");
        PinLock.keyStore(home).set("pin_set");
        Set<Session> beforeLock = new HashSet<>(store.live);
        background();
        foreground(home);
        Activity lock = follow(home, PinLockVerifyActivity.class);
        for (long minutes = 1; minutes <= 4; minutes++) {
            pin(lock, "1111");
            long expected = minutes * 60000;
            await("the PIN lock-out at " + minutes + " min", () -> pinLockout() == expected);
        }
        Activity lockedOut = follow(lock, PinLockSuspendedUserActivity.class);
        leavesTheApp(lockedOut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(lockedOut.isFinishing());
        pin(lock, "2468");
        await("unlocked", () -> lock.isFinishing() && pinLockout() == 0);
        assertEquals("2468", new String(Eko.get().getPin()));
        PinLock.keyStore(home).delete();

        // B3: the rooted-device gate (opened by its intent) names the app; Back leaves the app.
        Activity rooted = start(new OpenRootedDeviceIntent(home));
        assertTrue(texts(rooted).contains(rooted.getString(R.string.general_rooted, rooted.getString(R.string.app_name))));
        leavesTheApp(rooted);

        // B2: the server suspends the account for a minute: a countdown holds the user, then lets go.
        await("back online since the lock", () -> onNewConnection(store, alice, beforeLock));
        synchronized (store) { // the account's record carries the suspension, as each user reply then does
            store.users.get(alice).put("suspensionTime", 60L);
            store.push(Collections.singleton(alice), null, "user.suspend", uid -> new JSONObject().put("suspensionTime", 60));
        }
        // The push's write starts the gate before it commits, and the gate reads the suspension
        // as it opens, so it is opened once the suspension is stored.
        await("the suspension stored", () -> RealmLogger.getRealmInstance().where(AccountDB.class)
                .findFirst().getUser().getSuspensionTime() == 60);
        Activity suspended = follow(home, SuspendedUserActivity.class);
        leavesTheApp(suspended);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(suspended.isFinishing());
        synchronized (store) {
            store.users.get(alice).put("suspensionTime", 0L);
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

    /** The PIN lock-out time the app keeps for the signed-in user, in ms. */
    private static long pinLockout() {
        return RealmLogger.getRealmInstance().where(AccountDB.class).findFirst().getUser().getPinLockSuspensionTime();
    }

    /** Types a PIN on the lock screen's number pad. */
    private static void pin(Activity activity, String digits) {
        KeyboardView keys = activity.findViewById(com.venmo.android.pin.R.id.pin_keyboard);
        try {
            Method getListener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            getListener.setAccessible(true);
            for (char c : digits.toCharArray()) {
                ((KeyboardView.OnKeyboardActionListener) getListener.invoke(keys)).onKey(c, new int[] {c});
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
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
