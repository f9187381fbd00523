/*
 * Drives one signed-in user through the chat features in order: a direct message, its profile,
 * archiving, a group chat, rename, mute, removing and re-adding a member, then leaving. Each step
 * acts on the UI and checks the effect against the stub server's Store and the device's local
 * group record. Later steps reuse the chat, the group id and the member changes made earlier, so
 * the order matters. The static helpers wrap the harness's polling await so every check waits
 * until its condition holds: pick and row find a person in a list, menu and dialog wait for a menu
 * item or fragment before acting, and groupWith scans the server's groups for an exact member set.
 * WorkspaceTest imports several of these helpers.
 */
package com.syvavia.Group;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.syvavia.App.AppManager;
import com.syvavia.Group.GroupNotificationDialogFragment;
import com.syvavia.EventBus.AuthState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Login.LoginActivity;
import com.syvavia.Models.GroupDB;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.Models.UserDB;
import com.syvavia.Group.Users.GroupUsersActivity;
import com.syvavia.NewGroup.NewDirectMessageActivity;
import com.syvavia.NewGroup.NewGroupChatActivity;
import com.syvavia.eko.R;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.Store;
import server.StubServer;

/**
 * M33, M26, M32, M34, M29, M28, M27, M31: start chats from the home sheet, archive, rename, mute,
 * remove a member and add her back, leave.
 */
public class GroupChatTest extends AppHost {
    /**
     * User ids compared with the server's member sets; the "alice" sign-in is expected to act as
     * ALICE, since archive and notification state is read with store().state(ALICE, ...).
     */
    static final String ALICE = "5f1a000000000000000000a1", BOB = "5f1a000000000000000000a2",
            CAROL = "5f1a000000000000000000a3";

    /**
     * One long scenario, because each step needs state left by the previous ones (the open chat,
     * the group id, CAROL's membership).
     */
    @Test
    public void startChatsThenArchiveRenameMembersLeave() throws Exception {
        // The returned activity is the home screen the sign-in lands on; every new chat starts
        // from its sheets.
        Activity home = signIn("alice", "alice-pass");

        // M33: a direct message to Carol is created on the server and opens its discussion.
        click(home, R.id.direct_sheet);
        // follow yields the picker screen that the tap started, which is the screen pick searches.
        Activity pickOne = follow(home, NewDirectMessageActivity.class);
        pick(pickOne, "Carol");
        Activity dm = follow(pickOne, ThreadActivity.class);
        // groupWith polls until the server holds a direct_chat whose members are exactly ALICE and
        // CAROL, so it also waits for the creation request to arrive.
        String dmId = groupWith("direct_chat", ALICE, CAROL);
        // The thread screen's THREAD_ID extra must equal the group's $discussion field, which ties
        // the opened screen to the new chat's discussion.
        assertEquals(discussionOf(dmId), dm.getIntent().getStringExtra("com.syvavia.eko.THREAD_ID"));

        // M26: its profile item opens Carol's profile.
        menu(dm, R.id.action_view_profile);
        // getNextStartedActivity takes the intent the menu tap fired; only the intent is checked,
        // and the profile screen itself is never driven.
        android.content.Intent profile = Shadows.shadowOf(dm).getNextStartedActivity();
        assertEquals(NewUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(CAROL, profile.getStringExtra("com.syvavia.eko.USER_ID"));

        // M32: archiving it hides it for Alice only and closes the chat.
        menu(dm, R.id.action_archive_chat);
        // confirm taps the positive button of the confirmation dialog; without it nothing is
        // archived.
        confirm(dm);
        // Both conditions are polled together: the per-user archived flag on the server and the
        // thread screen finishing.
        await("archived", () -> store().state(ALICE, dmId).optBoolean("archived") && dm.isFinishing());

        // M34: nobody picked is refused with the code's message; two people make a group chat.
        click(home, R.id.group_sheet);
        Activity pickMany = follow(home, NewGroupChatActivity.class);
        // With nobody picked, create must leave the screen open and put the empty error on the
        // search bar.
        click(pickMany, R.id.create);
        // String.valueOf turns a missing error into "null", so the equality fails instead of
        // throwing.
        assertEquals(pickMany.getString(R.string.general_empty_error),
                String.valueOf(((EditText) pickMany.findViewById(R.id.searchBar)).getError()));
        pick(pickMany, "Bob");
        pick(pickMany, "Carol");
        click(pickMany, R.id.create);
        Activity chat = follow(pickMany, ThreadActivity.class);
        // Three members, because the creator joins alongside the two people picked.
        String gid = groupWith("group_chat", ALICE, BOB, CAROL);
        // Both the users list and the stored count of the local record must reflect all three
        // members.
        assertEquals(3, localGroup(gid).getUsers().size());
        assertEquals(3, localGroup(gid).getUserCount());

        // M29: an empty name is refused on the dialog; a new one reaches the server and the device.
        menu(chat, R.id.action_group_rename);
        // dialog waits until the fragment tagged "editGroupName" is attached before its views are
        // read.
        DialogFragment rename = dialog(chat, "editGroupName");
        EditText name = rename.getDialog().findViewById(R.id.name);
        // A single space is expected to count as empty, so the dialog must stay open with the
        // error.
        name.setText(" ");
        rename.getDialog().findViewById(R.id.saveButton).performClick();
        assertEquals(chat.getString(R.string.general_empty_error), String.valueOf(name.getError()));
        name.setText("Falcon Two");
        rename.getDialog().findViewById(R.id.saveButton).performClick();
        // Polling both sides means the new name must reach the server and also be written to the
        // local record.
        await("renamed", () -> "Falcon Two".equals(store().groups.get(gid).optString("name"))
                && "Falcon Two".equals(localGroup(gid).getName()));

        // M28: "None" picked in the notification dialog reaches the server and the device.
        menu(chat, R.id.action_team_notif);
        // This dialog is a framework AlertDialog, unlike the support AlertDialog that confirm
        // expects.
        android.app.AlertDialog levels = (android.app.AlertDialog) dialog(chat, GroupNotificationDialogFragment.FRAG_TAG).getDialog();
        // Position 1 is the level expected to map to "none"; performItemClick with a null view
        // only fires the list's item-click listener.
        levels.getListView().performItemClick(null, 1, 1);
        // The choice is sent only after OK, so without this tap nothing changes on either side.
        levels.findViewById(R.id.ok).performClick();
        await("muted", () -> "none".equals(store().state(ALICE, gid).optString("notification"))
                && "none".equals(localGroup(gid).getNotification()));

        // M27: the member list opened from the chat removes Carol (remove icon, then its pill).
        menu(chat, R.id.action_view_members);
        Activity members = follow(chat, GroupUsersActivity.class);
        ListView people = members.findViewById(android.R.id.list);
        // row lays the list out so that CAROL's row has a real view to tap.
        android.view.View carol = row(people, "Carol");
        carol.findViewById(R.id.iconImageContainer).performClick();
        // Both taps are needed; the removal is awaited on the server only after the second.
        carol.findViewById(R.id.iconTextContainer).performClick();
        await("Carol removed", () -> !store().members.get(gid).contains(CAROL));
        // Finishing this screen lets the next menu tap open a fresh member list for follow to
        // find.
        members.finish();

        // M27: the member list opened again adds Carol back through its search.
        menu(chat, R.id.action_view_members);
        // The cast gives access to the support fragment manager that holds the search fragment.
        FragmentActivity again = (FragmentActivity) follow(chat, GroupUsersActivity.class);
        menu(again, R.id.action_search);
        // The search fragment is added asynchronously, so its view may still be null right after
        // the menu tap.
        await("the search", () -> again.getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT").getView() != null);
        android.view.View search = again.getSupportFragmentManager()
                .findFragmentByTag("com.syvavia.eko.NETWORK_USER_SEARCH_FRAGMENT").getView();
        ((EditText) search.findViewById(R.id.searchBar)).setText("clark");
        carol = row(search.findViewById(android.R.id.list), "Carol");
        carol.findViewById(R.id.iconImageContainer).performClick();
        carol.findViewById(R.id.iconTextContainer).performClick();
        await("Carol added back", () -> store().members.get(gid).contains(CAROL));
        again.finish();

        // M31: leaving takes Alice out of the members and closes the chat.
        menu(chat, R.id.leaveGroup);
        confirm(chat);
        // Leaving is checked both on the server membership and on the chat screen finishing.
        await("left", () -> !store().members.get(gid).contains(ALICE) && chat.isFinishing());
        // The exact set shows that CAROL's re-add held and that only ALICE left.
        assertEquals(new HashSet<>(Arrays.asList(BOB, CAROL)), store().members.get(gid));
    }

    /**
     * A thin wrapper so that WorkspaceTest can static-import signIn from this class.
     */
    static Activity signIn(String user, String password) {
        return AppHarness.signIn(user, password);
    }

    /** Taps the person whose first name is given in a people list (id listView). */
    public static void pick(Activity activity, String firstname) {
        // The listView can be a StickyListHeadersListView, which wraps a plain ListView; positions
        // and clicks go to the wrapped list.
        android.view.View view = activity.findViewById(R.id.listView);
        ListView list = view instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) view).getWrappedList() : (ListView) view;
        // A one-element array, because the lambda may only capture effectively final locals but
        // has to report the position it found.
        int[] at = {-1};
        // People load asynchronously, so the scan repeats until a UserDB with that first name is
        // in the adapter; the first match wins.
        await(firstname + " in the list", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object o = list.getItemAtPosition(i);
                if (o instanceof UserDB && firstname.equals(((UserDB) o).getFirstname())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The click goes by position with no view, so the row does not need to be laid out.
        list.performItemClick(null, at[0], at[0]);
    }

    /** The laid-out row of the person with that first name. */
    static android.view.View row(ListView list, String firstname) {
        // Unlike pick, the scan does not stop early, so the last matching row wins.
        int[] at = {-1};
        await(firstname + " listed", () -> {
            // Measuring and laying out at 1080x1920 on every try makes the ListView create child
            // views; without it getChildAt would return null.
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getCount(); i++) {
                Object o = list.getItemAtPosition(i);
                if (o instanceof UserDB && firstname.equals(((UserDB) o).getFirstname())) at[0] = i;
            }
            // Children exist only for visible rows, so the child index is the position minus the
            // first visible one; for example, position 12 with first visible 10 is child 2.
            return at[0] >= 0 && list.getChildAt(at[0] - list.getFirstVisiblePosition()) != null;
        });
        return list.getChildAt(at[0] - list.getFirstVisiblePosition());
    }

    static void menu(Activity activity, int id) {
        // Invalidating on every poll rebuilds the options menu, so items added once data loads are
        // picked up before clickMenuItem fires.
        await("the menu", () -> {
            activity.invalidateOptionsMenu();
            return Shadows.shadowOf(activity).getOptionsMenu() != null
                    && Shadows.shadowOf(activity).getOptionsMenu().findItem(id) != null;
        });
        Shadows.shadowOf(activity).clickMenuItem(id);
    }

    static DialogFragment dialog(Activity activity, String tag) {
        // The cast fails with ClassCastException for an activity that is not a FragmentActivity.
        FragmentActivity a = (FragmentActivity) activity;
        // Dialog fragments are committed asynchronously, so the lookup is polled until the tag is
        // present.
        await("dialog " + tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void confirm(Activity activity) {
        // The confirmation dialog must be a support AlertDialog, or the cast on the next line
        // fails.
        DialogFragment d = dialog(activity, "com.syvavia.eko.ConfirmDialog");
        ((AlertDialog) d.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static Store store() {
        // The Store of the stub server currently running; callers lock on it while they read its
        // maps.
        return StubServer.current().store();
    }

    /** The server's group of that type with exactly these members (waits for it). */
    static String groupWith(String type, String... uids) {
        // A set, so the comparison ignores order and duplicates among the ids passed.
        Set<String> want = new HashSet<>(Arrays.asList(uids));
        String[] found = {null};
        await(type + " with " + want, () -> {
            // Holds the store's lock while iterating, the same lock the other helpers take before
            // touching its maps.
            synchronized (store()) {
                for (JSONObject g : store().groups.values()) {
                    String id = g.optString("_id");
                    // Set equality is exact: a group with one extra member does not match, and if
                    // several groups match, the last one seen is returned.
                    if (type.equals(g.optString("type")) && store().members.get(id).equals(want)) found[0] = id;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String discussionOf(String gid) {
        // optString gives an empty string when the group has no $discussion field.
        return store().groups.get(gid).optString("$discussion");
    }

    static GroupDB localGroup(String gid) {
        // Reads the local record afresh on each call, so polling lambdas can call it again to see
        // new values.
        return GroupDBGetter.with()._idEqualTo(gid).get();
    }
}
