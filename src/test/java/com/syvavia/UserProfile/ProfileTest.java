package com.syvavia.UserProfile;

import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.signIn;
import static com.syvavia.testing.AppHarness.start;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.eko.R;
import com.syvavia.more.activities.MoreActivity;
import com.syvavia.testing.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;

import org.json.JSONObject;

import server.StubServer;

/** UP1-UP5, S1-S3, S7, X1: the profile and settings screens from the home's More tab. */
public class ProfileTest extends AppHost {

    private static final String ALICE = "5f1a000000000000000000a1";

    @Test
    public void profileAndSettings() {
        Activity home = signIn("alice", "alice-pass");
        ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        String profile = home.getString(R.string.profile_tabbar);
        ListView[] moreList = new ListView[1];
        await("the More tab's list", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                moreList[0] = listIn(pager.getChildAt(i));
                if (moreList[0] != null && row(moreList[0], profile) != null) return true;
            }
            return false;
        });
        View item = row(moreList[0], profile);
        moreList[0].performItemClick(item, moreList[0].getPositionForView(item), 0);
        Activity more = follow(home, MoreActivity.class);
        await("my profile", () -> texts(more).contains("Alice Archer") && texts(more).contains("alice@example.com"));

        // S2 settings, UP5 profile details: status, job title and the network's custom field.
        Shadows.shadowOf(more).clickMenuItem(R.id.action_setting);
        Activity settings = follow(more, NewSettingsActivity.class);
        click(settings, R.id.profile_view);
        FragmentActivity details = (FragmentActivity) follow(settings, ProfileSettingsActivity.class);
        JSONObject alice = StubServer.current().store().users.get(ALICE);
        click(details, R.id.statusContainer);
        Dialog status = dialog(details, "com.syvavia.eko.status_dialog_frag");
        ((EditText) find(status.getWindow().getDecorView(), EditText.class)).setText("On leave");
        ((AlertDialog) status).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the status stored", () -> "On leave".equals(alice.optString("status")));
        click(details, R.id.titleContainer);
        Dialog title = dialog(details, "changeJobTitle");
        ((EditText) title.findViewById(R.id.jobTitle)).setText("Head of Sales");
        title.findViewById(R.id.saveButton).performClick();
        await("the job title stored", () -> "Head of Sales".equals(alice.optString("position")));
        await("the job title shown", () -> texts(details).contains("Head of Sales"));
        details.finish();

        // S1: a wrong old password gets the server's message; the right one changes it.
        click(settings, R.id.password_view);
        FragmentActivity account = (FragmentActivity) follow(settings, com.syvavia.Settings.AccountActivity.class);
        assertTrue(texts(account).contains("Alice Archer"));
        click(account, R.id.passwordContainer);
        Dialog password = dialog(account, "changePwd");
        ((EditText) password.findViewById(R.id.oldPass)).setText("wrong-pass");
        ((EditText) password.findViewById(R.id.newPass)).setText("alice-new");
        ((EditText) password.findViewById(R.id.confirmPass)).setText("alice-new");
        password.findViewById(R.id.saveButton).performClick();
        TextView error = password.findViewById(R.id.error);
        await("the server's message", () -> error.isShown() && "Current password is incorrect".equals(error.getText().toString()));
        ((EditText) password.findViewById(R.id.oldPass)).setText("alice-pass");
        password.findViewById(R.id.saveButton).performClick();
        await("the password changed", () -> StubServer.current().store().checkPassword(ALICE, "alice-new"));
        await("the dialog closed", () -> !password.isShowing());
        account.finish();
        System.out.println("SETTINGS " + texts(settings));
    }

    private static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        await("dialog " + tag, () -> {
            found[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0].getDialog();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
