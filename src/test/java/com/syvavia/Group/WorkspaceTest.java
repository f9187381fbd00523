/*
 * Walks one signed-in user through a workspace from creation over two steps to leaving: a topic is
 * created, renamed, archived and unarchived, then the workspace is renamed, given a cover, loses
 * and gains members, and its Media and Engagement pages are checked. Each step acts on the UI and
 * polls the stub Store, and sometimes local records, until the effect shows, reusing
 * GroupChatTest's helpers. Steps depend on earlier ones: the picture message written straight into
 * the store is what the Media page must later show. The helpers here reach what the shared ones
 * cannot: the text field nested in a compose view, topic rows by thread id, long-press context
 * menus, and popup menus that live in their own window.
 */
package com.syvavia.Group;

import static com.syvavia.Group.GroupChatTest.ALICE;
import static com.syvavia.Group.GroupChatTest.BOB;
import static com.syvavia.Group.GroupChatTest.CAROL;
import static com.syvavia.Group.GroupChatTest.row;
import static com.syvavia.Group.GroupChatTest.confirm;
import static com.syvavia.Group.GroupChatTest.groupWith;
import static com.syvavia.Group.GroupChatTest.menu;
import static com.syvavia.Group.GroupChatTest.pick;
import static com.syvavia.Group.GroupChatTest.signIn;
import static com.syvavia.Group.GroupChatTest.store;
import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.syvavia.Group.Users.WorkspaceAddMembersActivity;
import com.syvavia.Group.Users.WorkspaceMembersFragment;
import com.syvavia.Home.HomeTest;
import com.syvavia.Group.Media.WorkspaceMediaGalleryFragment;
import org.json.JSONObject;
import server.Store;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceEngagementFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import java.util.List;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Models.ThreadDB;
import com.syvavia.NewGroup.NewWorkspaceStep1Activity;
import com.syvavia.NewGroup.NewWorkspaceStep2Activity;
import com.syvavia.Thread.ArchivedThreadActivity;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** M35, M37, M38, M30, M39, M44, M45, M42, M43, M40, M41, M31: create a workspace, add, rename and archive a topic, rename it, change its cover, remove and add members, media, engagement, leave. */
public class WorkspaceTest extends AppHost {

    /**
     * A single ordered scenario; the workspace id, the topic id and the inserted picture carry
     * from step to step.
     */
    @Test
    public void createWorkspaceThenTopicsRenameLeave() throws Exception {
        Activity home = signIn("alice", "alice-pass");

        // M35: step 1 needs a name; step 2 picks members and creates the workspace, which opens.
        click(home, R.id.workspace_sheet);
        // With no name typed, continue must keep step 1 open and show the empty error.
        Activity step1 = follow(home, NewWorkspaceStep1Activity.class);
        click(step1, R.id.continue_layout);
        assertEquals(step1.getString(R.string.general_empty_error),
                String.valueOf(((EditText) step1.findViewById(R.id.workspace_name_edittext)).getError()));
        type(step1, R.id.workspace_name_edittext, "Launch");
        click(step1, R.id.continue_layout);
        Activity step2 = follow(step1, NewWorkspaceStep2Activity.class);
        pick(step2, "Bob");
        click(step2, R.id.create);
        Activity workspace = follow(step2, WorkspaceActivity.class);
        // The workspace is stored as a group of type "private" whose members are exactly ALICE and
        // BOB.
        String gid = groupWith("private", ALICE, BOB);
        assertEquals("Launch", store().groups.get(gid).optString("name"));

        // M38, M37: a new topic is created on the server, opens, and is listed in the workspace.
        click(workspace, R.id.button_create_topic);
        Activity create = follow(workspace, CreateTopicActivity.class);
        // The text goes straight into the EditText inside the compose view, and the test submits
        // by clicking the compose view itself.
        composeText(create).setText("Roadmap");
        click(create, R.id.composeView);
        Activity topic = follow(create, ThreadActivity.class);
        // The new topic's id comes from the thread screen's extra and keys the server's threads
        // map.
        String tid = topic.getIntent().getStringExtra("com.syvavia.eko.THREAD_ID");
        assertEquals("Roadmap", store().threads.get(tid).optString("name"));

        // M30: the topic's new name leaves the device through the change queue.
        menu(topic, R.id.edit_name);
        // The topic rename dialog uses the tag "editName", not the group dialog's "editGroupName".
        android.support.v4.app.DialogFragment rename = GroupChatTest.dialog(topic, "editName");
        ((EditText) rename.getDialog().findViewById(R.id.name)).setText("Roadmap 2");
        rename.getDialog().findViewById(R.id.saveButton).performClick();
        // Waits for both the server name and a local sync state of 0, which the test treats as the
        // queued change having been sent.
        await("topic renamed", () -> "Roadmap 2".equals(store().threads.get(tid).optString("name"))
                && com.syvavia.realm.ThreadDBGetter.with()._idEqualTo(tid).get().getSyncState() == 0);
        ListView topics = workspace.findViewById(R.id.listView);
        // rowOf waits until the renamed thread appears in the workspace's adapter and returns its
        // position.
        int row = rowOf(topics, tid);

        // M39: archiving from the topic's long-press menu; the archived list unarchives it again.
        contextItem(workspace, topics, row, R.string.general_archive_topic);
        // Archiving is checked per user, through ALICE's state for the thread.
        await("archived", () -> store().state(ALICE, tid).optBoolean("archived"));
        menu(workspace, R.id.action_archived_topics);
        // The archived list is its own screen, and the unarchive item is found there by its title.
        Activity archived = follow(workspace, ArchivedThreadActivity.class);
        ListView list = archived.findViewById(R.id.listView);
        contextItem(archived, list, rowOf(list, tid), R.string.general_unarchive_topic);
        await("unarchived", () -> !store().state(ALICE, tid).optBoolean("archived"));
        // Builds a picture message from BOB directly in the store, bypassing the app, and enqueues
        // an item for every member of the workspace, ALICE's device included; the Media step later
        // depends on this message.
        synchronized (store()) { // Bob posts a picture in the topic; members' devices hear of it.
            String mid = store().addMessage(new JSONObject().put("_id", Store.newId()).put("tid", tid).put("uid", BOB)
                    .put("type", "picture").put("data", "5f1a000000000000000000e2").put("ratio", 1.0),
                    System.currentTimeMillis()).getString("_id");
            store().enqueue(store().members.get(gid), null, Store.items(gid, tid, mid, true));
        }

        // M44: renaming the workspace in its settings.
        menu(workspace, R.id.action_team_settings);
        // The settings screen uses the same compose view as topic creation, so composeText finds
        // its field too.
        Activity settings = follow(workspace, WorkspaceSettingsActivity.class);
        composeText(settings).setText("Launch 2");
        click(settings, R.id.composeView);
        await("renamed", () -> "Launch 2".equals(store().groups.get(gid).optString("name")) && settings.isFinishing());

        // M45: a gallery picture for the cover is uploaded and set on the workspace.
        org.robolectric.Shadows.shadowOf(workspace.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the header opens the camera-or-gallery dialog; position 1 is the entry expected
        // to open the gallery.
        click(workspace, R.id.header);
        ((android.support.v7.app.AlertDialog) GroupChatTest.dialog(workspace, "com.syvavia.eko.CAMERA_GALLERY_DIALOG")
                .getDialog()).getListView().performItemClick(null, 1, 1);
        // An 80x40 PNG in a temp file is the picture the gallery returns below.
        java.io.File picture = java.io.File.createTempFile("cover", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(80, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.shadows.ShadowActivity cover = org.robolectric.Shadows.shadowOf(workspace);
        // Waits until an activity has been started for a result, then receiveResult delivers
        // RESULT_OK with the file's Uri to the workspace.
        await("the gallery opened", () -> cover.peekNextStartedActivityForResult() != null);
        cover.receiveResult(cover.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        // The non-empty check matters: otherwise an empty picture on the server would equal an
        // empty local one and pass before any upload.
        await("the cover on the server", () -> !store().groups.get(gid).optString("picture").isEmpty()
                && store().groups.get(gid).optString("picture").equals(
                        com.syvavia.realm.GroupDBGetter.with()._idEqualTo(gid).get().getPicture()));

        // M42: the Members page's row menu removes Bob after the confirmation.
        ((ViewPager) workspace.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView members = (RecyclerView) ((FragmentActivity) workspace).getSupportFragmentManager()
                .findFragmentByTag(WorkspaceMembersFragment.TAG).getView();
        // laidOut on every poll makes the RecyclerView create its rows, and HomeTest.row then
        // finds the one that starts with "Bob".
        await("Bob on the Members page", () -> HomeTest.row(laidOut(members), "Bob") != null);
        View bob = HomeTest.row(members, "Bob");
        while (bob.findViewById(R.id.contact_action_image_view) == null) bob = (View) bob.getParent();
        bob.findViewById(R.id.contact_action_image_view).performClick();
        // The first popup item is the one expected to remove; the removal then still needs the
        // confirmation.
        popupItem(0);
        confirm(workspace);
        await("Bob removed", () -> !store().members.get(gid).contains(BOB));

        // M43: a person added on the add-members screen joins on the server; the screen closes.
        click(workspace, R.id.button_add_member);
        Activity add = follow(workspace, WorkspaceAddMembersActivity.class);
        // GroupChatTest.row lays out the add screen's list and waits for CAROL's row.
        View carol = row(add.findViewById(android.R.id.list), "Carol");
        carol.findViewById(R.id.iconImageContainer).performClick();
        carol.findViewById(R.id.iconTextContainer).performClick();
        // The add screen must also close after the addition.
        await("Carol added", () -> store().members.get(gid).contains(CAROL) && add.isFinishing());

        // M40: the Media page shows the picture Bob posted in the topic.
        ((ViewPager) workspace.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The Media page's fragment and grid may not exist yet, so every lookup is null-checked
        // inside the poll.
        await("the workspace media", () -> {
            android.support.v4.app.Fragment page = ((FragmentActivity) workspace).getSupportFragmentManager()
                    .findFragmentByTag(WorkspaceMediaGalleryFragment.TAG);
            android.widget.GridView grid = page == null || page.getView() == null ? null : page.getView().findViewById(android.R.id.list);
            // At least one non-null item is required, which here can only come from the message
            // inserted earlier.
            return grid != null && grid.getAdapter().getCount() > 0 && grid.getAdapter().getItem(0) != null;
        });

        // M41: the Engagement page draws this week's points, up to today, from the server.
        ((ViewPager) workspace.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Same polling pattern for the Engagement page, with the chart looked up by R.id.chart.
        await("the engagement chart", () -> {
            android.support.v4.app.Fragment page = ((FragmentActivity) workspace).getSupportFragmentManager()
                    .findFragmentByTag(WorkspaceEngagementFragment.TAG);
            LineChart chart = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.chart);
            // The first data set must hold at least one entry, so a chart that is drawn but still
            // empty keeps the wait going.
            return chart != null && chart.getData() != null && !((LineDataSet) chart.getData().getDataSets().get(0)).entries.isEmpty();
        });

        // M31: leaving the workspace.
        menu(workspace, R.id.leaveGroup);
        // Leaving goes through the same confirmation dialog as removing a member.
        confirm(workspace);
        // Leaving is checked both on the server membership and on the workspace screen finishing.
        await("left", () -> !store().members.get(gid).contains(ALICE) && workspace.isFinishing());
    }

    /** The text field of a screen's NewComposeView (ScrollView > RelativeLayout > EditText). */
    static EditText composeText(Activity activity) {
        // Relies on the first child at each of three levels; if the compose view's layout changes,
        // the casts fail.
        ViewGroup compose = activity.findViewById(R.id.composeView);
        return (EditText) ((ViewGroup) ((ViewGroup) compose.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Scans the whole list, so the last row with that thread id wins; it waits until the thread is
     * in the adapter.
     */
    static int rowOf(ListView list, String tid) {
        int[] at = {-1};
        await("topic " + tid + " listed", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object o = list.getItemAtPosition(i);
                if (o instanceof ThreadDB && tid.equals(((ThreadDB) o).get_id())) at[0] = i;
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    /** Long-presses a row and taps the context menu item titled by the string. */
    static void contextItem(Activity activity, ListView list, int position, int title) {
        // Lays the list out on every poll until the row has a child view, using the same
        // position-minus-first-visible index as row.
        await("row shown", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
        });
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        // Opening the context menu for the child view shows it as a dialog, which the code takes
        // as the latest shown dialog.
        list.showContextMenuForChild(child);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = ((android.app.AlertDialog) menu).getListView();
        // Items are matched by their title text, so the string resource has to equal the menu
        // item's title exactly.
        String want = activity.getString(title);
        for (int i = 0; i < items.getCount(); i++) {
            if (want.equals(String.valueOf(((android.view.MenuItem) items.getItemAtPosition(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test and names the missing title when no item matches.
        throw new AssertionError("no context item " + want);
    }

    static View laidOut(View view) {
        // Returns the same view, so a caller can lay it out and search it in one expression.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Taps an item of the popup menu shown last (its own window). */
    @SuppressWarnings("unchecked")
    static void popupItem(int position) throws Exception {
        // Reaches the platform's window registry by reflection to read its private mViews list of
        // root views; the last root is taken as the popup shown most recently.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        // The popup's items sit in a ListView somewhere under that root, found by a depth-first
        // search.
        ListView items = find(roots.get(roots.size() - 1), ListView.class);
        items.performItemClick(null, position, position);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // A pre-order search: the view itself is checked before its children, and the first match
        // is returned, or null if none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
