/*
 * Drives one signed-in user through the profile and settings screens under Robolectric, checking
 * each action both on screen and in the stub server's in-memory store. The single test signs in,
 * opens the More tab, and works through pictures, profile details, password, PIN lock,
 * notifications, a colleague's profile and a legacy profile in that order. The settings activity
 * stays open from its section on, and later sections start from it until it is finished. Helpers
 * wait for dialogs by fragment tag, answer the gallery with a generated picture, type PINs through
 * the keyboard's listener, recreate screens as rotation does, and query the server store for
 * files, calls and contacts.
 */
package com.syvavia.UserProfile;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.inputmethodservice.KeyboardView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.User;
import com.syvavia.crypto.PinLock;
import com.syvavia.crypto.PinLockSettingActivity;
import com.syvavia.eko.Activities.ImageViewerDeletableActivity;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.SnoozeDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.fake.FakeModule;
import com.syvavia.integration.IntegrationApi;
import com.syvavia.testing.AppHarness;
import com.syvavia.more.activities.MoreActivity;
import com.syvavia.realm.UserDBGetter;
import com.syvavia.thread_.activity.ThreadActivity;
import com.syvavia.People.ContactsTest;
import com.syvavia.voip_.activities.VoIPCallingActivity;
import com.syvavia.testing.AppHost;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.robolectric.Shadows;

import org.json.JSONObject;

import io.realm.Realm;

import server.StubServer;

/** X1, UP4, S2, UP5, S1, S3, S7 from the home's More tab; UP1, UP2, UP3, UP6 and X2 by their intents. */
public class ProfileTest extends AppHost {

    /**
     * ALICE keys the server's user record read throughout the test, and BOB is the colleague whose
     * profile is opened in the later sections.
     */
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String BOB = "5f1a000000000000000000a2";
    /**
     * DIRECT is compared with the group id of the thread that Message opens and with the group id
     * of the active call.
     */
    private static final String DIRECT = "5f1a000000000000000000b1";
    /**
     * DESK_PHONE is the custom field's dialog tag and also its key under the user's "extras"
     * object on the server.
     */
    private static final String DESK_PHONE = "5f1a00000000000000000f01";

    @Test
    public void profileAndSettings() throws Exception {
        Activity home = signIn("alice", "alice-pass");
        // The More tab is reached by the tab title string, and the profile is checked by name and
        // e-mail before anything is changed.
        Activity more = ContactsTest.openMore(home, home.getString(R.string.profile_tabbar));
        await("my profile", () -> texts(more).contains("Alice Archer") && texts(more).contains("alice@example.com"));

        // UP4: a picked picture becomes my avatar, my cover and a personal photo; the photo opens and is deleted.
        JSONObject alice = StubServer.current().store().users.get(ALICE);
        // Storage permissions are granted on the application's shadow before the first picture
        // click, so the picture flows below run with them already held.
        Shadows.shadowOf(more.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Avatar, cover and personal photo follow the same steps: click the target, pick a picture
        // through the gallery, then wait until the server field names a stored file.
        click(more, R.id.user_avatar_contianer);
        picked((FragmentActivity) more);
        // The wait re-reads the same server JSONObject on each poll, so it sees the field once the
        // server sets it on that record.
        await("the avatar stored", () -> uploaded(alice.optString("avatar")));
        click(more, R.id.cover_photo_container);
        picked((FragmentActivity) more);
        await("the cover stored", () -> uploaded(alice.optString("coverPhoto")));
        click(more, R.id.add_photo_view);
        picked((FragmentActivity) more);
        // Exactly one entry must be in "$images", and its imageKey must be a stored file.
        await("the photo stored", () -> alice.optJSONArray("$images") != null && alice.optJSONArray("$images").length() == 1
                && uploaded(alice.optJSONArray("$images").optJSONObject(0).optString("imageKey")));
        RecyclerView photos = more.findViewById(R.id.photo_recyclerview);
        await("the photo shown", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.image_preview).performClick();
        // follow returns the activity started from the profile screen, here the deletable image
        // viewer.
        FragmentActivity viewer = (FragmentActivity) follow(more, ImageViewerDeletableActivity.class);
        Shadows.shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ((AlertDialog) dialog(viewer, "")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion counts only when the server array is empty and the viewer is finishing; the
        // array itself must still exist.
        await("the photo deleted", () -> alice.optJSONArray("$images").length() == 0 && viewer.isFinishing());
        // A gallery result that holds no picture gives no upload, and the gallery takes photos again.
        click(more, R.id.add_photo_view);
        ((AlertDialog) dialog((FragmentActivity) more, "com.syvavia.eko.CAMERA_GALLERY_DIALOG")).getListView().performItemClick(null, 1, 1);
        // The gallery result below carries an empty Intent with no data Uri, so there is no
        // picture to upload; the wait then passes once the photo view is clickable again.
        org.robolectric.shadows.ShadowActivity picker = Shadows.shadowOf(more);
        await("the gallery opened", () -> picker.peekNextStartedActivityForResult() != null);
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new android.content.Intent());
        await("the gallery free again", () -> more.findViewById(R.id.add_photo_view).isClickable());

        // S2 settings, UP5 profile details: status and job title.
        Shadows.shadowOf(more).clickMenuItem(R.id.action_setting);
        // The settings activity is kept open; the password, PIN and notification sections later
        // all start from it.
        Activity settings = follow(more, NewSettingsActivity.class);
        click(settings, R.id.profile_view);
        FragmentActivity details = (FragmentActivity) follow(settings, ProfileSettingsActivity.class);
        click(details, R.id.statusContainer);
        // The status editor is found by its fragment tag, and its only EditText is located by
        // searching the dialog's view tree.
        Dialog status = dialog(details, "com.syvavia.eko.status_dialog_frag");
        ((EditText) find(status.getWindow().getDecorView(), EditText.class)).setText("On leave");
        ((AlertDialog) status).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the status stored", () -> "On leave".equals(alice.optString("status")));
        click(details, R.id.titleContainer);
        Dialog title = dialog(details, "changeJobTitle");
        ((EditText) title.findViewById(R.id.jobTitle)).setText("Head of Sales");
        title.findViewById(R.id.saveButton).performClick();
        // The job title is stored under the server field "position".
        await("the job title stored", () -> "Head of Sales".equals(alice.optString("position")));
        await("the job title shown", () -> texts(details).contains("Head of Sales"));

        // UP5: a custom field edited in its dialog, and a mood sticker from the sticker keyboard.
        ViewGroup fields = details.findViewById(R.id.dynamicViewContainer);
        // The custom field row is looked up by its label, and the wait covers the time the dynamic
        // fields take to appear.
        await("the custom field", () -> ContactsTest.row(fields, "Desk phone") != null);
        ContactsTest.row(fields, "Desk phone").performClick();
        Dialog field = dialog(details, DESK_PHONE);
        ((EditText) field.findViewById(R.id.dialog_text_edittext)).setText("555-0101");
        field.findViewById(R.id.dialog_positive_button).performClick();
        // The value lands under extras[DESK_PHONE], so "extras" must exist before it is read.
        await("the field stored", () -> alice.optJSONObject("extras") != null
                && "555-0101".equals(alice.optJSONObject("extras").optString(DESK_PHONE)));
        await("the field shown", () -> texts(details).contains("555-0101"));
        click(details, R.id.stickerMoodContainer);
        // The sticker grid is the first GridView in the sticker dialog's window; the wait lets its
        // cells be laid out.
        GridView stickers = (GridView) find(dialog(details, "com.syvavia.eko.STICKER_KB_DIALOG_FRAG").getWindow().getDecorView(), GridView.class);
        await("the stickers", () -> stickers.getChildCount() > 0);
        // The first sticker cell's ImageView is clicked, and the server must then hold
        // "basic/smile.png" as the mood sticker.
        find(stickers.getChildAt(0), android.widget.ImageView.class).performClick();
        await("the mood stored", () -> "basic/smile.png".equals(alice.optString("mood_sticker")));
        // The field's dialog open while the screen is rebuilt, as on rotation, still saves.
        ContactsTest.row(fields, "Desk phone").performClick();
        ((EditText) dialog(details, DESK_PHONE).findViewById(R.id.dialog_text_edittext)).setText("555-0202");
        // After the rebuild the dialog is looked up again by its tag on the new activity, and its
        // save button must still store the "555-0202" typed before the rebuild.
        FragmentActivity rotated = rebuilt(details);
        dialog(rotated, DESK_PHONE).findViewById(R.id.dialog_positive_button).performClick();
        await("the field stored after the rebuild", () -> "555-0202".equals(alice.optJSONObject("extras").optString(DESK_PHONE)));
        rotated.finish();

        // S1: a wrong old password gets the server's message; the right one changes it.
        click(settings, R.id.password_view);
        // The account screen is opened from the settings row and must show the user's name before
        // the password is changed.
        FragmentActivity account = (FragmentActivity) follow(settings, com.syvavia.Settings.AccountActivity.class);
        assertTrue(texts(account).contains("Alice Archer"));
        click(account, R.id.passwordContainer);
        Dialog password = dialog(account, "changePwd");
        ((EditText) password.findViewById(R.id.oldPass)).setText("wrong-pass");
        ((EditText) password.findViewById(R.id.newPass)).setText("alice-new");
        ((EditText) password.findViewById(R.id.confirmPass)).setText("alice-new");
        password.findViewById(R.id.saveButton).performClick();
        TextView error = password.findViewById(R.id.error);
        // The dialog stays open after the failure and shows the server's message in its error
        // view, so the same fields can be corrected and saved again.
        await("the server's message", () -> error.isShown() && "Current password is incorrect".equals(error.getText().toString()));
        ((EditText) password.findViewById(R.id.oldPass)).setText("alice-pass");
        password.findViewById(R.id.saveButton).performClick();
        // The check asks the server store whether "alice-new" now matches, not what the screen
        // shows.
        await("the password changed", () -> StubServer.current().store().checkPassword(ALICE, "alice-new"));
        await("the dialog closed", () -> !password.isShowing());
        account.finish();

        // S3: the PIN lock on from its row (create and confirm), then off from its switch (verify).
        click(settings, R.id.pinlock_view);
        Activity create = follow(settings, PinLockSettingActivity.class);
        // The first entry creates the PIN and the second confirms it; both must match for it to be
        // stored.
        pin(create, "1234");
        pin(create, "1234");
        await("the PIN stored", () -> PinLock.keyStore(settings).isSet() && create.isFinishing());
        // A background and foreground round trip resumes the settings screen before its switch
        // state is read.
        AppHarness.background();
        AppHarness.foreground(settings);
        assertTrue(((CompoundButton) settings.findViewById(R.id.pin_lock_switch)).isChecked());
        // Clicking the checked switch opens the PIN screen in verify mode, and one correct entry
        // removes the PIN.
        click(settings, R.id.pin_lock_switch);
        Activity verify = follow(settings, PinLockSettingActivity.class);
        pin(verify, "1234");
        await("the PIN removed", () -> !PinLock.keyStore(settings).isSet() && verify.isFinishing());

        // S7: snooze for an hour, and the groups' notification levels sorted by name.
        click(settings, R.id.notifcation_view);
        FragmentActivity notifications = (FragmentActivity) follow(settings, NotificationActivity.class);
        click(notifications, R.id.notifcation_view);
        // The snooze periods are in the ListView of the dialog found by SnoozeDialogFragment's
        // tag.
        ListView periods = dialog(notifications, SnoozeDialogFragment.FRAG_TAG).findViewById(R.id.listView);
        await("the periods", () -> periods.getChildCount() > 0);
        periods.performItemClick(periods.getChildAt(0), 0, 0);
        // The first period must put "$snoozeUntil" more than 3,500,000 ms ahead; an hour is
        // 3,600,000 ms, so up to 100 s of elapsed time still passes.
        await("snoozed on the server", () -> alice.optLong("$snoozeUntil") > System.currentTimeMillis() + 3500 * 1000L);
        await("the snooze shown", () -> notifications.findViewById(R.id.cancel).isShown());
        // Sort is clicked twice, and the names must be in name order after the second click.
        click(notifications, R.id.sort_view);
        click(notifications, R.id.sort_view);
        ViewGroup groups = notifications.findViewById(R.id.recycler_view);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Only the rows the RecyclerView has laid out are read, and more than one is needed for
        // the order check to mean anything.
        for (int i = 0; i < groups.getChildCount(); i++) {
            names.add(((TextView) groups.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertTrue(names.size() > 1);
        // The names must equal their own case-insensitive sort; for example ["alpha", "Beta"]
        // passes and ["Beta", "alpha"] fails.
        assertTrue(names.stream().sorted(String.CASE_INSENSITIVE_ORDER).collect(java.util.stream.Collectors.toList()).equals(names));
        notifications.finish();
        settings.finish();

        // UP1, UP2: a colleague's profile; the star makes Bob a contact and takes it back.
        NewUserProfileActivity.startInstance(more, BOB);
        Activity bob = follow(more, NewUserProfileActivity.class);
        await("Bob's profile", () -> texts(bob).contains("Bob Baker"));
        // This is the server's live contact set for Alice, so `was` records Bob's state before the
        // star is pressed.
        java.util.Set<String> contacts = StubServer.current().store().contacts.get(ALICE);
        boolean was = contacts.contains(BOB);
        Shadows.shadowOf(bob).clickMenuItem(R.id.menu_star);
        // The toggle is checked relative to `was`, so the test works whether or not Bob starts as
        // a contact; both the server set and the app's Realm view must flip.
        await("the contact toggled", () -> contacts.contains(BOB) != was && isContact(BOB) != was);
        Shadows.shadowOf(bob).clickMenuItem(R.id.menu_star);
        await("the contact toggled back", () -> contacts.contains(BOB) == was);

        // UP3: Message opens our direct chat; Call asks, then calls Bob there in "both" mode.
        click(bob, R.id.message_button);
        Activity chat = follow(bob, ThreadActivity.class);
        // The thread id comes from the chat's intent extra and is used to look up its group on the
        // server.
        String tid = chat.getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
        assertEquals(DIRECT, StubServer.current().store().threads.get(tid).optString("gid"));
        AppHarness.close(chat);
        Shadows.shadowOf(bob.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // The phone plays the ring sound: a clip of three seconds here.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        click(bob, R.id.call_button);
        ((AlertDialog) dialog((FragmentActivity) bob, "com.syvavia.eko.ConfirmDialog")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The calling screen is opened only after the confirm dialog's positive button is pressed.
        Activity calling = follow(bob, VoIPCallingActivity.class);
        JSONObject[] call = new JSONObject[1];
        // The found call is kept in call[0] inside the wait so its mode can be asserted
        // afterwards.
        await("the call on the server", () -> (call[0] = activeCall(DIRECT)) != null);
        assertEquals("both", call[0].optString("mode"));
        click(calling, R.id.action_hung_up);
        // The call must be inactive on the server and the calling screen must be finishing.
        await("the call ended", () -> activeCall(DIRECT) == null && calling.isFinishing());
        // The question open while the profile is rebuilt, as on rotation: it closes, as its answer could not act.
        click(bob, R.id.call_button);
        dialog((FragmentActivity) bob, "com.syvavia.eko.ConfirmDialog");
        // After the rebuild, no fragment with the confirm dialog's tag may remain in the new
        // activity.
        assertEquals(null, rebuilt(bob).getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.ConfirmDialog"));

        // X2, UP6: a module joined by its class name adds its contact actions to the legacy profile.
        IntegrationApi.get().registerModule(FakeModule.class.getName());
        // The module is registered before this profile opens, so its contact actions are there
        // when the legacy screen is built.
        UserProfileActivity.startInstance(more, BOB);
        Activity legacy = follow(more, UserProfileActivity.class);
        await("the legacy profile", () -> texts(legacy).contains("Bob Baker"));
        assertTrue(texts(legacy).containsAll(java.util.Arrays.asList("Contact 5", "Contact 4")));

    }

    /** Takes the gallery in the open camera-or-gallery dialog and picks a new picture there. */
    private static void picked(FragmentActivity activity) throws java.io.IOException {
        ((AlertDialog) dialog(activity, "com.syvavia.eko.CAMERA_GALLERY_DIALOG")).getListView().performItemClick(null, 1, 1);
        // A real 80×40 PNG is written to a temporary file, and its file Uri is returned as the
        // gallery's result data.
        java.io.File picture = java.io.File.createTempFile("picked", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(80, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity gallery = Shadows.shadowOf(activity);
        // The gallery is the next activity started for a result; the test answers it with
        // RESULT_OK and the picture's Uri.
        await("the gallery opened", () -> gallery.peekNextStartedActivityForResult() != null);
        gallery.receiveResult(gallery.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** Whether the server holds an uploaded file of that id. */
    private static boolean uploaded(String id) {
        // A file counts as uploaded when its id is a key in the server store's file map; an empty
        // id counts only if such a key exists.
        return StubServer.current().store().files.containsKey(id);
    }

    /** The group's active call on the server, or null. */
    private static JSONObject activeCall(String gid) {
        server.Store store = StubServer.current().store();
        // The calls map is scanned while holding the store's monitor, and the first active call
        // whose "gid" matches is returned.
        synchronized (store) {
            return store.calls.values().stream().filter(c -> gid.equals(c.optString("gid")) && c.optBoolean("isActive"))
                    .findFirst().orElse(null);
        }
    }

    /** The app's own view of whether the user is my contact. */
    private static boolean isContact(String uid) {
        // Each check opens its own Realm instance and closes it in finally, also when the lookup
        // throws.
        Realm realm = RealmLogger.getRealmInstance();
        try {
            return new User(realm, UserDBGetter.with()._idEqualTo(uid).get(realm)).isContact();
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /** Types a PIN on the PIN screen's number pad. */
    private static void pin(Activity activity, String digits) {
        KeyboardView pad = activity.findViewById(com.venmo.android.pin.R.id.pin_keyboard);
        // The pad captured before the wait may be null, so the wait looks it up again, and it is
        // fetched a third time below for use.
        await("the number pad", () -> pad != null || activity.findViewById(com.venmo.android.pin.R.id.pin_keyboard) != null);
        KeyboardView keys = activity.findViewById(com.venmo.android.pin.R.id.pin_keyboard);
        try {
            // The listener is read through a private getter by reflection; each digit is sent as
            // its char code, so '1' goes in as 49.
            java.lang.reflect.Method getListener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            getListener.setAccessible(true);
            KeyboardView.OnKeyboardActionListener typing = (KeyboardView.OnKeyboardActionListener) getListener.invoke(keys);
            for (char c : digits.toCharArray()) typing.onKey(c, new int[] {c});
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        // Idling runs the work the key presses posted before the caller checks the result.
        AppHarness.idle();
    }

    /** Recreates the screen as a rotation does, and returns the rebuilt one. */
    private static FragmentActivity rebuilt(Activity activity) {
        // The rebuilt screen is the resumed activity of the same class that is not the old
        // instance; if none is found, the test fails.
        activity.recreate();
        AppHarness.idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == activity.getClass() && a != activity) return (FragmentActivity) a;
        }
        throw new AssertionError("not rebuilt");
    }

    /**
     * Waits until the fragment with that tag exists and its dialog is showing, then returns that
     * dialog.
     */
    private static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        await("dialog " + tag, () -> {
            found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0].getDialog();
    }

    /**
     * Depth-first search in pre-order returns the first view of that type, the given view
     * included, or null if none matches; only ViewGroups are descended into.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

}
