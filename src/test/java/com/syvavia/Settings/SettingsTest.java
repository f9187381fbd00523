/*
 * Signs alice in on the Robolectric phone and, through raw JSONStream clients, on two more
 * devices. It then checks the security screen's connection map and device list, revokes one
 * device, and sees the server's error for one already removed. Settings leads to the admin
 * console, whose one-shot token is checked in the store, then the review set-up is stepped through
 * and notifications are snoozed to a picked time. Rows and dialogs appear only after server round
 * trips, so each is polled with await. The settings screen opened for the console is reused for
 * the snooze, so the sections must run in this order.
 */
package com.syvavia.Settings;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.People.ContactsTest;
import com.syvavia.Stream.JSONStream;
import com.syvavia.UserProfile.NewSettingsActivity;
import com.syvavia.admin.AdminPanelActivity;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.SnoozeDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.perform.staff.view.activity.PerformCycleChooserActivity;
import com.syvavia.perform.staff.view.activity.PerformDateChooserActivity;
import com.syvavia.perform.staff.view.activity.PerformManagerChooserActivity;
import com.syvavia.perform.staff.view.activity.PerformSelectManagerActivity;
import com.syvavia.testing.AppHost;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Calendar;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.StubServer;

/** S9 devices and server connection, S8 admin web console, P1 review set-up by its intent, N3 snooze until a chosen time. */
public class SettingsTest extends AppHost {

    /**
     * Alice's id in the stub server's store; the users and tokens checks below are keyed by it.
     */
    private static final String ALICE = "5f1a000000000000000000a1";

    @Test
    public void devicesConsoleAndReviewSetUp() {
        Activity home = signIn("alice", "alice-pass");
        // Two more sessions make three rows in the device list: the phone itself plus these two.
        signInElsewhere("alice-tablet", "Tablet");
        signInElsewhere("alice-desk", "Desk");

        // S9: the server tab shows the connection and its route; the devices tab lists alice's three
        // devices, and the tablet is signed out with the row's two-step button and the confirm dialog.
        FragmentActivity security = (FragmentActivity) start(
                new OpenMoreIntent(home).setKey(home.getString(R.string.security_tabbar)));
        await("the connection info", () -> texts(security).toString().contains("Connected securely. Latency"));
        Fragment page = security.getSupportFragmentManager().findFragmentById(R.id.container);
        // A one-element array receives the map from the async callback so the await can poll it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) page.getChildFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The route is drawn once there is one polyline between two markers and a camera; the
        // second marker is the server's.
        await("the route to the server", () -> map[0] != null && map[0].getPolylines().size() == 1
                && map[0].getMarkers().size() == 2 && map[0].getCamera() != null);
        assertEquals("Dedicated server", map[0].getMarkers().get(1).getTitle());
        ((ViewPager) security.findViewById(R.id.pager)).setCurrentItem(1);
        await("alice's devices listed", () -> texts(security).containsAll(java.util.Arrays.asList(
                "robolectric robolectric, version 7.9.0", "Tablet, version 7.9.0", "Desk, version 7.9.0")));
        // The store's device map, read directly to see each revoke take effect.
        Map<String, server.Store.Device> stored = StubServer.current().store().devices;
        // Revoking the tablet must remove it both from the store and from the list, while the
        // phone's own row stays.
        revoke(security, page, "Tablet, version 7.9.0");
        await("the tablet removed", () -> !stored.containsKey("alice-tablet")
                && !texts(security).contains("Tablet, version 7.9.0"));
        assertTrue(texts(security).contains("robolectric robolectric, version 7.9.0"));
        // A device that is already gone on the server: the server's message.
        synchronized (StubServer.current().store()) {
            // Removed under the store's lock, like the test's other store edits, so the next
            // revoke asks for a device the server no longer has.
            stored.remove("alice-desk");
        }
        revoke(security, page, "Desk, version 7.9.0");
        DialogFragment[] error = new DialogFragment[1];
        // The assignment inside the condition keeps the found fragment for the message check; its
        // dialog can still be null just after it is attached.
        await("the server's message", () -> (error[0] = (DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("com.syvavia.eko.ERROR_DIALOG")) != null && error[0].getDialog() != null
                && "Device not found".equals(((TextView) error[0].getDialog().findViewById(android.R.id.message)).getText().toString()));

        // S8: the admin row opens the console page with a one-shot token of alice's.
        Activity more = ContactsTest.openMore(home, home.getString(R.string.profile_tabbar));
        Shadows.shadowOf(more).clickMenuItem(R.id.action_setting);
        Activity settings = follow(more, NewSettingsActivity.class);
        click(settings, R.id.admin_panel_view);
        Activity console = follow(settings, AdminPanelActivity.class);
        WebView web = console.findViewById(R.id.webView);
        // The console URL is the login URL, then the token, then the client parameter.
        String prefix = CustomNetworkValues.loginUrl() + "?token=";
        await("the console page", () -> String.valueOf(Shadows.shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url.endsWith("&client=android"));
        // The token is what lies between the prefix and the suffix; for prefix +
        // "abc&client=android" it is "abc".
        String token = url.substring(prefix.length(), url.length() - "&client=android".length());
        // The store maps the issued token back to alice's id.
        assertEquals(ALICE, StubServer.current().store().tokens.get(token));

        // P1: the review set-up: choose Bob as manager, then the cycle and the date steps.
        Activity chooser = start(new Intent(home, PerformManagerChooserActivity.class));
        click(chooser, R.id.perform_manager_avatar_container);
        Activity picker = follow(chooser, PerformSelectManagerActivity.class);
        ListView people = ((StickyListHeadersListView) picker.findViewById(R.id.listView)).getWrappedList();
        await("the people", () -> ContactsTest.row(people, "Bob Baker") != null);
        View bob = ContactsTest.row(people, "Bob Baker");
        people.performItemClick(bob, people.getPositionForView(bob), 0);
        // Choosing a person finishes the picker with its result.
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the chooser by hand, matched to the intent the chooser
        // started for a result.
        Shadows.shadowOf(chooser).receiveResult(Shadows.shadowOf(chooser).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        await("Bob as manager", () -> texts(chooser).contains("Bob Baker"));
        click(chooser, R.id.manager_chooser_next_button);
        Activity cycle = follow(chooser, PerformCycleChooserActivity.class);
        click(cycle, R.id.perform_cycle_next_button);
        follow(cycle, PerformDateChooserActivity.class);

        // N3: "Set a time" in the snooze choices opens the time picker; the time chosen there
        // snoozes notifications until then (tomorrow once it has passed today).
        click(settings, R.id.notifcation_view);
        FragmentActivity notifications = (FragmentActivity) follow(settings, NotificationActivity.class);
        click(notifications, R.id.notifcation_view);
        ListView choices = ((DialogFragment) notifications.getSupportFragmentManager()
                .findFragmentByTag(SnoozeDialogFragment.FRAG_TAG)).getDialog().findViewById(R.id.listView);
        // The "Set a time" row is found by its text, so the test does not depend on the order of
        // the choices.
        int row = 0;
        while (!choices.getAdapter().getItem(row).equals(settings.getString(R.string.notification_set_time_manually))) {
            row++;
        }
        int setTime = row;
        choices.setSelection(setTime);
        // setSelection scrolls the row into view; its child index is the position minus the first
        // visible one, so row 5 with row 3 first visible is child 2.
        await("the row on screen", () -> choices.getChildAt(setTime - choices.getFirstVisiblePosition()) != null);
        choices.performItemClick(choices.getChildAt(setTime - choices.getFirstVisiblePosition()), setTime, setTime);
        // The time picker is a framework DialogFragment, so it sits in the framework fragment
        // manager, not the support one.
        await("the time picker", () -> notifications.getFragmentManager().findFragmentByTag("TimepickerDialog") != null);
        android.app.Dialog timePicker = ((android.app.DialogFragment) notifications.getFragmentManager()
                .findFragmentByTag("TimepickerDialog")).getDialog();
        // Two hours from now with seconds zeroed, because the picker takes only hour and minute.
        // Near midnight this falls on the next day, the case where the chosen time has already
        // passed today.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.HOUR_OF_DAY, 2);
        until.set(Calendar.SECOND, 0);
        ((RadialPickerLayout) timePicker.findViewById(R.id.time_picker))
                .setTime(new Timepoint(until.get(Calendar.HOUR_OF_DAY), until.get(Calendar.MINUTE)));
        timePicker.findViewById(R.id.ok).performClick();
        // The one-minute tolerance (60000 ms) covers the seconds dropped from the picked time.
        await("snoozed until the chosen time", () -> Math.abs(StubServer.current().store().users.get(ALICE)
                .optLong("$snoozeUntil") - until.getTimeInMillis()) < 60000);
    }

    /** Taps a device row's remove button twice (it asks to confirm) and confirms in the dialog. */
    private static void revoke(FragmentActivity security, Fragment page, String device) {
        // The first ListView in the window is taken as the device list.
        View row = ContactsTest.row(find(security.getWindow().getDecorView(), ListView.class), device);
        row.findViewById(R.id.remove).performClick();
        // The first tap only shows the confirm text; the second tap opens the dialog.
        await("the confirm text", () -> row.findViewById(R.id.confirm).isShown());
        row.findViewById(R.id.remove).performClick();
        DialogFragment[] ask = new DialogFragment[1];
        await("the confirm dialog", () -> (ask[0] = (DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("com.syvavia.eko.ConfirmDialog")) != null && ask[0].getDialog() != null
                && ask[0].getDialog().isShowing());
        ((AlertDialog) ask[0].getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Another phone of alice's: the app's own stream client signs in on another device id. */
    private static void signInElsewhere(String deviceId, String model) {
        // The same host, port and secure flag the app uses, so this client reaches the same stub
        // server.
        Map<String, Object> config = CustomNetworkValues.streamServerConfiguration();
        JSONStream tablet = new JSONStream((String) config.get("host"), (Integer) config.get("port"),
                (Boolean) config.get("secure"));
        boolean[] open = new boolean[1];
        tablet.delegate = new JSONStream.JSONStreamDelegate() {
            public void didReceiveConnectionData(JSONObject data) {
                open[0] = true;
            }

            // The session id is returned wrapped in the "s:" and ".e" form this client sends back.
            public String didSetSessionId(JSONStream stream, String sessionId) {
                return "s:" + sessionId + ".e";
            }

            public void streamDidDisconnect(JSONStream stream) {
            }

            public void streamDidReconnect(JSONStream stream, long downtime) {
            }

            public void streamDidConnect(JSONStream stream, long downtime) {
            }

            public void streamWillConnect(JSONStream stream) {
            }
        };
        // The cookies identify the other device; model and version make up its row title, for
        // example "Tablet, version 7.9.0".
        tablet.setCookie("deviceId", deviceId);
        tablet.setCookie("deviceModel", model);
        tablet.setCookie("deviceType", "android");
        tablet.setCookie("deviceVersion", "7.9.0");
        tablet.connectToServer();
        await("the tablet connected", () -> open[0]);
        // Counts answers; each RPC error is raised as an AssertionError instead.
        int[] answers = new int[1];
        JSONStream.StandardRpcCallback counted = new JSONStream.StandardRpcCallback() {
            @Override
            public void result(Object result) {
                answers[0]++;
            }

            @Override
            public void error(String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        };
        // Login and push registration are sent one after the other; the device counts as signed in
        // once both have answered.
        tablet.rpcWithParametersAndStandardCallback("authenticate.login", new Object[] {"alice", "alice-pass", ""}, counted);
        tablet.rpcWithParametersAndStandardCallback("user.registerDevicePushNotification", new Object[] {null, "sns"}, counted);
        await("the tablet signed in", () -> answers[0] == 2);
    }

    /**
     * Depth-first search for the first view of the given type, or null; a view that is not a group
     * ends the loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T v = find(((ViewGroup) view).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }
}
