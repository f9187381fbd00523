/*
 * Drives one long signed-in session in which alice, in her direct chat with bob, sends, copies,
 * edits, deletes, retries and sends a sticker, and then rebuilds the screen twice. Each step is
 * checked on the stub server's Store as well as on screen. The helpers fall into two groups. View
 * finders (textView, failedIcon, dialog, popup, sendButton) search the live view tree or the
 * fragment manager. Store readers (last, count, members) lock the Store before touching its maps.
 * The steps rely on their order, because last reads whichever of alice's messages is newest at
 * that moment.
 */
package com.syvavia.thread_;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.idle;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.signIn;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenThreadIntent;
import com.syvavia.testing.AppHost;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import server.Store;
import server.StubServer;

/**
 * M11-M14, M17-M20: alice sends and acts on messages in her direct chat with bob (an
 * acknowledgement, texts and a photo in a row); what she sends reaches the server's thread that bob
 * reads, and what bob sends reaches her screen.
 */
@Config(qualifiers = "h1600dp")
public class SendMessageTest extends AppHost {

    /**
     * These ids are keys into the Store's maps; threadMessages.get(DIRECT) is used with no null
     * check, so the store must already hold this thread.
     */
    private static final String DIRECT = "5f1a000000000000000000f1";
    private static final String ALICE = "5f1a000000000000000000a1";
    private static final String BOB = "5f1a000000000000000000a2";

    @Test
    public void sendsAndActsOnMessages() throws Exception {
        // The helper returns only once a known message text is on screen, so the taps below act on
        // a loaded thread.
        Activity thread = openDirectChatAsAlice();

        // M12: bob's message is the newest, so the empty bar acknowledges it.
        sendButton(thread).performClick();
        // last scans alice's messages from the end of the thread, so this passes only once the ack
        // sits after every earlier message of hers.
        await("the ack on the server", () -> last(DIRECT, ALICE, "type").equals("ack"));

        // M11, M14: a text, a photo picked from the gallery and another text, one after the other.
        compose(thread, "Lunch at noon?");
        sendButton(thread).performClick();
        await("the text on the server", () -> last(DIRECT, ALICE, "data").equals("Lunch at noon?"));
        // Granted here, before the tap that opens the photo flow; Robolectric reports permissions
        // as denied until they are granted.
        Shadows.shadowOf(thread.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Uri photo = Uri.parse("content://media/external/images/media/8");
        byte[] jpeg = jpeg();
        // The supplier makes a new stream on each call, so the app can open the same uri more than
        // once and read the whole JPEG each time.
        Shadows.shadowOf(thread.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg));
        thread.findViewById(R.id.image_icon).performClick();
        // Robolectric does not chain results between activities, so the flow is driven by hand:
        // the thread's request is started as the preview screen, the preview's own pick request is
        // answered with the photo uri, and the preview's result is handed back to the thread.
        Intent previewIntent = Shadows.shadowOf(thread).getNextStartedActivityForResult().intent;
        Activity preview = start(previewIntent);
        Intent pick = Shadows.shadowOf(preview).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        preview.findViewById(R.id.action_textview).performClick();
        Shadows.shadowOf(thread).receiveResult(previewIntent, Shadows.shadowOf(preview).getResultCode(),
                Shadows.shadowOf(preview).getResultIntent());
        await("the photo on the server", () -> last(DIRECT, ALICE, "type").equals("picture"));
        compose(thread, "Hello Bob");
        sendButton(thread).performClick();
        await("the second text on the server", () -> last(DIRECT, ALICE, "data").equals("Hello Bob"));

        // An empty bar then sends nothing.
        int count = count(DIRECT);
        // Alice's own text is now her newest message; the count taken just before must still match
        // once the bubble shows Sent.
        sendButton(thread).performClick();
        // Waiting for the Sent mark gives the app time to act on the click before the count is
        // compared.
        await("the bubble marked sent", () -> textView(thread, "Hello Bob") != null && textView(thread, "Sent") != null);
        assertEquals(count, count(DIRECT));

        // What bob sends reaches alice's screen through the event queue.
        bobSays("Got it");
        await("bob's message on alice's screen", () -> textView(thread, "Got it") != null);

        // M17 copy, M18 edit, M19 delete, each from the long-press menu of her message.
        longPress(thread, "Hello Bob", "Copy");
        ClipboardManager clipboard = (ClipboardManager) thread.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip.
        assertEquals("Hello Bob", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(thread, "Hello Bob", "Edit");
        DialogFragment edit = dialog(thread, "com.syvavia.eko.MESSAGE_EDIT_DIALOG");
        ((EditText) edit.getDialog().findViewById(R.id.composeBar)).setText("Hello Bob, see you");
        edit.getDialog().findViewById(R.id.confirmButton).performClick();
        // optString gives "" for an absent key, so a non-empty lastEdited shows an edit record and
        // not just matching text.
        await("the edit on the server", () -> last(DIRECT, ALICE, "data").equals("Hello Bob, see you")
                && !last(DIRECT, ALICE, "lastEdited").isEmpty());

        longPress(thread, "Hello Bob, see you", "Delete");
        ((AlertDialog) dialog(thread, "com.syvavia.eko.ConfirmDialog").getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // optString renders a boolean true as "true", so this matches whether the flag is stored
        // as text or as a boolean.
        await("the delete on the server", () -> "true".equals(last(DIRECT, ALICE, "deleted")));

        // M20: the server refuses while alice is out of the chat; she retries once back in.
        members(DIRECT).remove(ALICE);
        // members returns the store's own set, so the removal above and the add below change what
        // the server checks directly.
        compose(thread, "Are you there?");
        sendButton(thread).performClick();
        await("the failed mark", () -> failedIcon(thread) != null);
        members(DIRECT).add(ALICE);
        // failedIcon returns the first visible failed icon found depth first; alice was re-added
        // first, so the retry is accepted.
        failedIcon(thread).performClick();
        chooseItem(thread, "com.syvavia.eko.MESSAGE_RETRY_DIALOG", "Try again");
        await("the retried text on the server", () -> last(DIRECT, ALICE, "data").equals("Are you there?"));

        // M13: a sticker picked on the sticker keyboard is sent from its preview.
        View stickerIcon = thread.findViewById(R.id.sticker_icon);
        await("the sticker button", stickerIcon::isShown);
        stickerIcon.performClick();
        // The sticker keyboard is the most recent popup; the first child of its content is the
        // grid.
        GridView grid = (GridView) ((ViewGroup) popup().getContentView()).getChildAt(0);
        await("the stickers", () -> grid.getChildCount() == 2);
        // Waits for the first sticker's image so the tap lands on a loaded item.
        await("the sticker images", () -> ((ImageView) grid.getChildAt(0).findViewById(com.syvavia.R.id.image)).getDrawable() != null);
        grid.getChildAt(0).findViewById(com.syvavia.R.id.image).performClick();
        // Lets the popup switch to the sticker's preview, whose first child is then tapped to
        // send.
        idle();
        ((ViewGroup) popup().getContentView()).getChildAt(0).performClick();
        await("the sticker on the server", () -> last(DIRECT, ALICE, "type").equals("sticker")
                && last(DIRECT, ALICE, "data").equals("basic/smile.png"));

        // The long-press menu, then the editor, open while the screen is rebuilt as on rotation:
        // the rebuilt screen comes up without them.
        View held = textView(thread, "Got it");
        while (!held.isLongClickable()) held = (View) held.getParent();
        // Finds the long-clickable ancestor as longPress does, but picks no item, so the menu is
        // still open when the screen is rebuilt.
        held.performLongClick();
        dialog(thread, "com.syvavia.eko.TEXT_ACTION_DIALOG");
        // From here on only the rebuilt activity is used.
        Activity rotated = rebuilt(thread);
        await("the rebuilt thread", () -> textView(rotated, "Are you there?") != null);
        longPress(rotated, "Are you there?", "Edit");
        dialog(rotated, "com.syvavia.eko.MESSAGE_EDIT_DIALOG");
        Activity again = rebuilt(rotated);
        // The editor's tag must be absent from the rebuilt screen's fragment manager.
        assertEquals(null, ((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.MESSAGE_EDIT_DIALOG"));
    }

    /** Recreates the screen as a rotation does, and returns the rebuilt one. */
    private static Activity rebuilt(Activity activity) {
        activity.recreate();
        idle();
        // The rebuilt screen is the resumed activity of the same class that is not the old
        // instance; if none is found after idle, the test fails.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == activity.getClass() && a != activity) return a;
        }
        throw new AssertionError("not rebuilt");
    }

    private static Activity openDirectChatAsAlice() {
        Activity home = signIn("alice", "alice-pass");
        Activity thread = start(new OpenThreadIntent(home).withId(DIRECT));
        // The thread counts as loaded once this known message text is shown.
        await("the thread's messages", () -> textView(thread, "Yes, in five minutes.") != null);
        return thread;
    }

    /** A real 640x480 JPEG, as a gallery holds. */
    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank image encoded by ImageIO, so the bytes decode as a real JPEG.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static PopupWindow popup() {
        // The application shadow tracks the most recently shown popup window.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the compose bar (message bubbles use the same id). */
    private static void compose(Activity thread, String text) {
        ((TextView) thread.findViewById(R.id.compose).findViewById(R.id.message)).setText(text);
    }

    /** The menu button of the send FAB menu (not its task and text items). */
    public static View sendButton(Activity thread) {
        ViewGroup menu = thread.findViewById(R.id.send_fab_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Skips the two item buttons; the first other FloatingActionButton child is taken as
            // the menu button.
            if (child instanceof FloatingActionButton && child.getId() != R.id.send_text_fab
                    && child.getId() != R.id.send_task_fab) {
                return child;
            }
        }
        throw new AssertionError("no menu button");
    }

    private static void longPress(Activity thread, String text, String item) {
        View view = textView(thread, text);
        while (!view.isLongClickable()) view = (View) view.getParent();
        view.performLongClick();
        idle();
        chooseItem(thread, "com.syvavia.eko.TEXT_ACTION_DIALOG", item);
    }

    static void chooseItem(Activity thread, String tag, String item) {
        ListView list = ((AlertDialog) dialog(thread, tag).getDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by their toString; performItemClick gets a null view, with both
            // position and id set to the index.
            if (item.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
                // idle lets the dialog's click handler run before the caller goes on.
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        // The lambda stores the fragment in a one-element array so it survives the await. The wait
        // also needs getDialog to be non-null, because a fragment can be found before its dialog
        // exists.
        await(tag, () -> (found[0] = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && found[0].getDialog() != null);
        return found[0];
    }

    static View failedIcon(Activity thread) {
        List<View> icons = new ArrayList<>();
        collect(thread.getWindow().getDecorView(), icons);
        // Returns the first match in depth-first order, or null when there is none.
        return icons.isEmpty() ? null : icons.get(0);
    }

    private static void collect(View view, List<View> out) {
        // Only the view's own visibility is checked, so an icon marked VISIBLE under a hidden
        // parent still counts.
        if (view.getId() == R.id.failed_icon && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static TextView textView(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any case-insensitive substring, so the results are filtered
        // for an exact match below.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            String shown = v instanceof TextView ? ((TextView) v).getText().toString() : "";
            // A message bubble's text ends in an invisible tail that reserves room for its time.
            if ((text.equals(shown) || shown.startsWith(text + " ") && shown.endsWith(" over")) && v.isShown()) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** A field of the user's newest message in the server's thread ("" when it has none). */
    public static String last(String tid, String uid, String key) {
        Store st = StubServer.current().store();
        synchronized (st) {
            List<String> ids = st.threadMessages.get(tid);
            // Scans the id list from its end and returns the first message whose uid matches;
            // optString gives "" for a missing key.
            for (int i = ids.size() - 1; i >= 0; i--) {
                JSONObject m = st.messages.get(ids.get(i));
                if (uid.equals(m.optString("uid"))) return m.optString(key);
            }
        }
        return "";
    }

    static int count(String tid) {
        Store st = StubServer.current().store();
        synchronized (st) {
            // Counts the ids in the thread's list, read under the store lock.
            return st.threadMessages.get(tid).size();
        }
    }

    private static Set<String> members(String tid) throws Exception {
        Store st = StubServer.current().store();
        synchronized (st) {
            // Follows the thread's gid to its member set and returns that live set, not a copy.
            return st.members.get(st.threads.get(tid).getString("gid"));
        }
    }

    /** Bob's message as his device would post it: stored, then queued to alice's devices. */
    private static void bobSays(String text) throws Exception {
        Store st = StubServer.current().store();
        synchronized (st) {
            JSONObject m = new JSONObject().put("_id", Store.newId()).put("tid", DIRECT).put("uid", BOB)
                    .put("type", "text").put("data", text);
            // gid is read back from m after addMessage, so this code relies on addMessage setting
            // it; getString throws if it is missing.
            st.addMessage(m, System.currentTimeMillis());
            // members takes the same lock again, which Java's reentrant monitors allow.
            st.enqueue(members(DIRECT), null, Store.items(m.getString("gid"), DIRECT, m.getString("_id"), true));
        }
    }
}
