/*
 * Checks the home screen after sign-in: a seeded pending task and form make banners appear and
 * switch tabs, the recent chats show a chat from the server, the notification settings menu opens
 * its screen, and tapping the chat opens its thread. The seeds go into the store under its lock
 * before sign-in, so the first load can see them. row is a general search by text over the view
 * tree, and WorkspaceTest reuses it.
 */
package com.syvavia.Home;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.launch;
import static com.syvavia.testing.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.EventBus.AuthState;
import com.syvavia.Login.LoginActivity;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.R;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.Store;

/** M1-M4: the home tabs, the recent chats, the pending banners and notification settings. */
@Config(qualifiers = "h1600dp")
public class HomeTest extends AppHost {

    /**
     * The same id as GroupChatTest.ALICE; the seeded task and form are addressed to it.
     */
    static final String ALICE = "5f1a000000000000000000a1";

    @Test
    public void homeListsChatsBannersSwitchTabsAndOpensAChat() throws Exception {
        // One task with a single undone assignment for ALICE and one form sent to ALICE, which
        // give the "1 task pending" count below.
        Store store = AppHarness.server().store();
        synchronized (store) {
            store.tasks.put("t1", new JSONObject().put("_id", "t1").put("assignees",
                    new JSONArray().put(new JSONObject().put("assigneeId", ALICE).put("isDone", false))));
            store.forms.put("f1", new JSONObject().put("id", "f1").put("receiverIDs", new JSONArray().put(ALICE)));
        }
        // The seeds must be in place before this call, so that the home screen's first fetch
        // includes them.
        HomeActivity2 home = signIn("alice", "alice-pass");
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);

        // M2: the recent chats come from the server.
        await("the recent chats", () -> row(home.getWindow().getDecorView(), "Project Falcon") != null);


        // M4: the toolbar's notification settings.
        Shadows.shadowOf(home).clickMenuItem(R.id.action_notification_setting);
        // follow checks that the menu tap started the notification settings screen.
        follow(home, NotificationActivity.class);

        // M3 and M1: the banners count what is pending and switch to its tab.
        TextView tasks = (TextView) home.findViewById(R.id.pending_task_count);
        // The banner loads asynchronously, so the wait requires it to be shown and to carry text
        // before that text is compared.
        await("the task banner", () -> tasks.isShown() && tasks.getText().length() > 0);
        assertEquals("1 task pending", tasks.getText().toString());
        click(home, R.id.pending_task_container);
        // The tab is identified by the page title of the pager's current item.
        assertEquals(home.getString(R.string.task_tab_menu), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The form banner is shown only after the first banner's tap has been handled.
        await("the form banner", () -> home.findViewById(R.id.pendingCountView).isShown());
        click(home, R.id.pendingCountView);
        assertEquals(home.getString(R.string.forms_tabbar), pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // M2: a tap on a chat opens its thread.
        row(home.getWindow().getDecorView(), "Project Falcon").performClick();
        // The thread opened by the tap is checked by the id in its THREAD_ID extra.
        Activity thread = follow(home, ThreadActivity.class);
        assertEquals("5f1a000000000000000000f2", thread.getIntent().getStringExtra("com.syvavia.eko.THREAD_ID"));
    }

    /** Signs in from the launcher and returns the home screen it opens. */
    public static HomeActivity2 signIn(String user, String password) {
        // The cast fails if the screen after sign-in is not HomeActivity2.
        return (HomeActivity2) AppHarness.signIn(user, password);
    }

    /** The nearest clickable view around a laid-out text that starts with the given text, or null. */
    public static View row(View view, String text) {
        // Matches by prefix, and only on shown views; a depth-first search, so the first match in
        // tree order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text) && view.isShown()) {
            View v = view;
            // Climbs to the first ancestor with a click listener; if none has one, the text view
            // itself is returned.
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v != null ? v : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
