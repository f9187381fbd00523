package com.syvavia.task;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pedrogomez.renderers.RVRendererAdapter;
import com.syvavia.App.AppManager;
import com.syvavia.Models.RealmString;
import com.syvavia.Models.TaskDB;
import com.syvavia.EventBus.AuthState;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Login.LoginActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenMoreIntent;
import com.syvavia.eko.intent.TaskDetailIntent;
import com.syvavia.task.ui.TaskRecyclerView;
import com.syvavia.task.ui.activity.TaskCreateActivity;
import com.syvavia.task.ui.activity.TaskSearchActivity;
import android.support.v7.widget.SearchView;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Arrays;

import server.Store;
import server.TaskMethods;

/** T1-T8: tasks between alice (signed in on the app) and bob (on the server, as his client would). */
@SuppressWarnings("unchecked")
public class TaskTest extends AppHost {

    private final Store store = AppHarness.server().store();
    private final String alice = store.findLogin("alice"), bob = store.findLogin("bob");

    @Test
    public void tasksGoBetweenOwnerAndAssignee() throws Exception {
        // T1 paging: 62 open tasks wait for alice before she signs in (more than the first page of 60).
        for (int i = 0; i < 62; i++) bobCreates("Old task " + i, alice);
        String report = bobCreates("Quarterly report", alice).getString("_id");
        TaskMethods.as(store, alice, "markDone", report);
        TaskMethods.as(store, bob, "approve", report);
        Activity home = signIn();
        // The task tab as the More screen shows it (the home pager's path passes the forms tab).
        Activity host = start(new OpenMoreIntent(home).setKey(home.getString(R.string.task_tab_menu)));
        TaskRecyclerView myTasks = taskList(host, "My tasks list", 0);
        await("the first page", () -> myTasks.getAdapter() != null && myTasks.getAdapter().getItemCount() == 60);
        myTasks.scrollToPosition(59);
        await("every task after scrolling", () -> myTasks.getAdapter().getItemCount() == 62);

        // A task bob assigns now is pushed to alice's open list (task.create event).
        String call = bobCreates("Call the supplier", alice).getString("_id");
        await("bob's new task in My tasks", () -> row(myTasks, "Call the supplier") != null);

        // T6: the task's screen shows it and marks it read; T4: alice ticks her part done.
        Activity detail = start(new TaskDetailIntent(home, call));
        await("the task's title", () -> "Call the supplier".equals(text(detail, R.id.subject)));
        await("read by alice", () -> store.tasks.get(call).optJSONArray("readBy").toString().contains(alice));
        click(detail, R.id.checkBox);
        await("alice's part done", () -> assignee(call, alice).optBoolean("isDone"));
        await("gone from My tasks", () -> row(myTasks, "Call the supplier") == null);

        // T2: an empty title is refused by the create button; a title and bob make the task.
        click(host, R.id.button_create_task);
        Activity create = follow(host, TaskCreateActivity.class);
        // M36: the recipient chooser hands back the person picked; reopened, it still has them picked.
        for (int pass = 0; pass < 2; pass++) {
            click(create, R.id.name);
            Intent toChooser = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
            Activity chooser = start(toChooser);
            if (pass == 0) com.syvavia.Group.GroupChatTest.pick(chooser, "Bob");
            await("the chooser to answer", () -> {
                click(chooser, R.id.create);
                return chooser.isFinishing();
            });
            assertEquals(Arrays.asList(bob), Shadows.shadowOf(chooser).getResultIntent().getStringArrayListExtra("users"));
            Shadows.shadowOf(create).receiveResult(toChooser, Shadows.shadowOf(chooser).getResultCode(),
                    Shadows.shadowOf(chooser).getResultIntent());
        }
        assertFalse(create.findViewById(R.id.task_create_button).isEnabled());
        // A picked due date is cleared by the Clear word beside its button, as by the button.
        TextView due = create.findViewById(R.id.due_date_text);
        click(create, R.id.due_date_text);
        ((android.app.DialogFragment) create.getFragmentManager().findFragmentByTag("date")).getDialog()
                .findViewById(R.id.ok).performClick();
        assertNotEquals("", due.getText().toString());
        click(create, R.id.clear_due_date_word);
        assertEquals("", due.getText().toString());
        type(create, R.id.task_title_edittext, "Send the invoice");
        click(create, R.id.task_create_button);
        await("the create screen to close", create::isFinishing);
        JSONArray bobsList = (JSONArray) TaskMethods.as(store, bob, "search",
                new JSONObject().put("filter", "assignedToMe").put("offset", 0).put("limit", 60));
        assertEquals("Send the invoice", bobsList.getJSONObject(0).getString("taskTitle"));
        String invoice = bobsList.getJSONObject(0).getString("_id");

        // T8: search finds the completed task the device has not fetched, and says when nothing matches.
        Shadows.shadowOf(host).clickMenuItem(R.id.action_contacts_search);
        Activity search = follow(host, TaskSearchActivity.class);
        SearchView query = (SearchView) Shadows.shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
        query.setQuery("quarterly", false);
        RecyclerView found = search.findViewById(R.id.task_recyclerview);
        await("the search result", () -> found.getAdapter() != null && row(found, "Quarterly report") != null);
        query.setQuery("zzz", false);
        await("no results", () -> text(search, R.id.view_search_empty_textview).equals(
                search.getString(R.string.general_no_results_found, "zzz")));

        // T5: bob marks it done, alice sees it for review and approves it, then reopens it.
        TaskMethods.as(store, bob, "markDone", invoice);
        Activity mine = start(new TaskDetailIntent(home, invoice));
        await("alice's copy done by bob", () -> Shadows.shadowOf(mine).getOptionsMenu() != null
                && mine.findViewById(R.id.markdone_layout).getVisibility() == android.view.View.VISIBLE);
        // Each update of the task sets the box from the stored copy again, so the tap waits for
        // the screen's own read mark and the server's notice of it to land first.
        await("read on the phone", () -> {
            for (RealmString reader : com.syvavia.App.RealmLogger.getInstance().where(TaskDB.class)
                    .equalTo("_id", invoice).findFirst().getReadByUser()) {
                if (alice.equals(reader.getValue())) return true;
            }
            return false;
        });
        long settled = System.currentTimeMillis() + 500;
        await("the task's updates to land", () -> System.currentTimeMillis() > settled);
        click(mine, R.id.approve_check_box);
        await("approved on the phone too", () -> store.tasks.get(invoice).optBoolean("isDone")
                && com.syvavia.App.RealmLogger.getInstance().where(TaskDB.class).equalTo("_id", invoice).findFirst().isDone()
                && ((android.widget.CompoundButton) mine.findViewById(R.id.approve_check_box)).isChecked()
                && ((TextView) mine.findViewById(R.id.subject)).getCurrentTextColor()
                        == mine.getResources().getColor(R.color.inactive_color));
        // The screen has shown the stored approval (title struck through); a later tap is a reopen.
        AppHarness.idle();
        click(mine, R.id.approve_check_box);
        await("reopened for bob", () -> !store.tasks.get(invoice).optBoolean("isDone")
                && !assignee(invoice, bob).optBoolean("isDone"));

        // T7: the owner deletes it after confirming.
        Shadows.shadowOf(mine).clickMenuItem(R.id.action_delete_task);
        AppHarness.idle();
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                ((FragmentActivity) mine).getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.ConfirmDialog");
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        await("deleted", () -> store.tasks.get(invoice).optBoolean("deleted") && mine.isFinishing());

        // T3: in her direct chat with bob, alice turns the text she typed into a task for him.
        Activity chat = start(new com.syvavia.eko.intent.OpenThreadIntent(home).withId("5f1a000000000000000000f1"));
        android.widget.EditText message = editText(chat.findViewById(R.id.compose_view));
        // The chat's bar learns its group from an async query, as a user's first look at the chat takes a moment.
        android.view.View bar = chat.findViewById(R.id.compose);
        java.lang.reflect.Field group = com.syvavia.thread_.view.ComposeView.class.getDeclaredField("groupDB");
        group.setAccessible(true);
        android.view.View composeBar = bar;
        await("the chat's group", () -> {
            try {
                return group.get(composeBar) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        message.setText("Book the meeting room");
        chat.findViewById(R.id.send_task_fab).performClick();
        await("bob's task from the chat", () -> {
            synchronized (store) { // the server adds tasks under this lock
                for (JSONObject t : store.tasks.values()) {
                    if ("Book the meeting room".equals(t.optString("taskTitle")) && assignee(t.optString("_id"), bob) != null
                            && alice.equals(t.optString("ownerId"))) return true;
                }
            }
            return false;
        });
        await("the compose text cleared", () -> message.getText().length() == 0);

        // T3 in a group chat: the chooser picks carol; the task is made once its answer is back,
        // when nothing on the chat may have focus.
        Activity falcon = start(new com.syvavia.eko.intent.OpenThreadIntent(home).withId("5f1a000000000000000000f2"));
        android.view.View falconBar = falcon.findViewById(R.id.compose);
        await("the group chat's group", () -> {
            try {
                return group.get(falconBar) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        editText(falcon.findViewById(R.id.compose_view)).setText("Draft the launch checklist");
        falcon.findViewById(R.id.send_task_fab).performClick();
        Intent toChooser = Shadows.shadowOf(falcon).getNextStartedActivityForResult().intent;
        Activity chooser = start(toChooser);
        android.widget.ListView people = chooser.findViewById(R.id.listView);
        String carol = store.findLogin("carol");
        int[] at = {-1};
        await("carol in the chooser", () -> {
            for (int i = 0; i < people.getCount(); i++) {
                if (carol.equals(((com.syvavia.Models.UserDB) people.getItemAtPosition(i)).get_id())) at[0] = i;
            }
            return at[0] >= 0;
        });
        people.performItemClick(null, at[0], at[0]);
        assertEquals("carol's tick on a new row", android.view.View.VISIBLE,
                people.getAdapter().getView(at[0], null, people).findViewById(R.id.select_icon).getVisibility());
        click(chooser, R.id.create);
        assertTrue(chooser.isFinishing());
        Shadows.shadowOf(falcon).receiveResult(toChooser, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        await("carol's task from the group chat", () -> {
            synchronized (store) {
                for (JSONObject t : store.tasks.values()) {
                    if ("Draft the launch checklist".equals(t.optString("taskTitle")) && assignee(t.optString("_id"), carol) != null) return true;
                }
            }
            return false;
        });
    }

    private JSONObject bobCreates(String title, String to) throws Exception {
        return (JSONObject) TaskMethods.as(store, bob, "create", new JSONObject().put("taskTitle", title)
                .put("dueDate", 0), new JSONArray().put(to));
    }

    private JSONObject assignee(String task, String uid) {
        JSONArray a = store.tasks.get(task).optJSONArray("assignees");
        for (int i = 0; i < a.length(); i++) if (uid.equals(a.optJSONObject(i).optString("assigneeId"))) return a.optJSONObject(i);
        return null;
    }

    private static Activity signIn() {
        Activity login = follow(launch(), LoginActivity.class);
        type(login, R.id.login_username_edittext, "alice");
        type(login, R.id.login_password_edittext, "alice-pass");
        click(login, R.id.login_button);
        await("authenticated", () -> AppManager.getInstance().getAuthState() == AuthState.AuthStateAuthenticated);
        return follow(login, HomeActivity2.class);
    }

    /** The task list of the given tab page, once shown. */
    private static TaskRecyclerView taskList(Activity host, String what, int tab) {
        TaskRecyclerView[] found = new TaskRecyclerView[1];
        AppHarness.await(what, () -> {
            for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
                if (f == null || f.getChildFragmentManager().getFragments() == null) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page != null && page.getView() != null && page.getArguments() != null
                            && page.getArguments().getSerializable("taskFilter").equals(
                            com.syvavia.task.model.TaskFilterType.values()[tab])) {
                        found[0] = page.getView().findViewById(R.id.task_recyclerview);
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list's task of that title, if it is among the list's rows. */
    private static TaskDB row(RecyclerView list, String title) {
        RVRendererAdapter<TaskDB> adapter = (RVRendererAdapter<TaskDB>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getItem(i).getTaskTitle())) return adapter.getItem(i);
        }
        return null;
    }

    private static android.widget.EditText editText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
