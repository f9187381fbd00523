/*
 * Drives the form screens end to end against the stub server. Forms are submitted as BOB straight
 * into the shared Store before Alice signs in. Each later step works the UI and then checks both
 * the screens and the Store it changed. The steps build on one another, so their order matters:
 * the pending count is read before any answer, Trip is approved before its PDF is made, and the
 * new forms are picked out of the Store after the seeded ones. send seeds forms through
 * FormMethods, and pager finds a ViewPager by its adapter's type.
 */
package com.syvavia.form;

import static com.syvavia.Home.HomeTest.row;
import static com.syvavia.testing.AppHarness.await;
import static com.syvavia.testing.AppHarness.click;
import static com.syvavia.testing.AppHarness.follow;
import static com.syvavia.testing.AppHarness.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.Home.HomeActivity2;
import com.syvavia.Home.HomeTest;
import com.syvavia.eko.R;
import com.syvavia.form.activity.FormCreateActivity;
import com.syvavia.form.activity.FormDenyActivity;
import com.syvavia.form.activity.FormInformationActivity;
import com.syvavia.form.activity.FormPreviewActivity;
import com.syvavia.form.activity.FormRecipientsDetailActivity;
import com.syvavia.form.activity.SelectContactActivity;
import com.syvavia.form.activity.SelectFormActivity;
import com.syvavia.form.adapter.FormTabAdapter;
import com.syvavia.testing.AppHarness;
import com.syvavia.testing.AppHost;
import com.syvavia.thread_.activity.ThreadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.FormMethods;
import server.Store;

/** F1-F8: forms from the home screen's Forms tab and its "+" sheet. */
@Config(qualifiers = "h1600dp")
public class FormsTest extends AppHost {

    /**
     * Ids as the stub Store keys them. ALICE, BOB and CAROL are user ids: CAROL comes back as the
     * picked userId, and ALICE is matched against senderID. LEAVE is the template id of submitted
     * forms, and DIRECT_THREAD keys threadMessages for the chat with Bob.
     */
    static final String ALICE = "5f1a000000000000000000a1", BOB = "5f1a000000000000000000a2",
            CAROL = "5f1a000000000000000000a3", LEAVE = "5f1a0000000000000000f0a1",
            DIRECT_THREAD = "5f1a000000000000000000f1";

    @Test
    public void receiveReadAnswerExportAndSendForms() throws Exception {
        // The test writes to this Store and awaits on its maps while the app talks to the same
        // server, so the checks below read live server state.
        Store st = AppHarness.server().store();
        // The leave request gets an optional date field.
        st.formTemplates.getJSONObject(0).getJSONArray("fields").put(new JSONObject().put("id", "day").put("type", "datepicker")
                .put("name", new JSONObject().put("default", "Day")).put("required", false).put("meta", new JSONObject()));
        // Both forms are seeded before sign-in, so both are in Alice's first list. Trip goes to
        // two receivers and Dentist to Alice alone. After Alice approves Trip, Carol is still
        // pending and its status stays submitted, while her rejection of Dentist sets its status
        // to rejected.
        String trip = send(st, "Trip to Oslo", "Conference", "annual", ALICE, CAROL);
        String dentist = send(st, "Dentist", "Appointment", "sick", ALICE);
        HomeActivity2 home = HomeTest.signIn("alice", "alice-pass");
        View screen = home.getWindow().getDecorView();

        // F9: picking a single recipient (SelectContactActivity, by its intent) from the list.
        Activity contacts = AppHarness.start(new Intent(home, SelectContactActivity.class));
        await("the contacts", () -> row(contacts.getWindow().getDecorView(), "Carol Clark") != null);
        View carol = row(contacts.getWindow().getDecorView(), "Carol Clark");
        while (!(carol.getParent() instanceof ListView)) carol = (View) carol.getParent();
        ListView list = (ListView) carol.getParent();
        list.performItemClick(carol, list.getPositionForView(carol), 0);
        // A single pick returns one id under userId and closes the picker at once. The receiver
        // pick further down gets a users list instead.
        assertEquals(CAROL, Shadows.shadowOf(contacts).getResultIntent().getStringExtra("userId"));
        assertTrue(contacts.isFinishing());

        // F1: the Forms tab lists the received forms with the count of those waiting for me.
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The Forms page is found by its title rather than by a fixed index; if several titles
        // matched, the last one would be selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (home.getString(R.string.forms_tabbar).equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        await("the received forms", () -> row(screen, "Trip to Oslo") != null && row(screen, "Dentist") != null);
        // Two counts Trip and Dentist, both still waiting on Alice because nothing has been
        // answered yet.
        await("the pending count", () -> texts(home).contains("2 forms awaiting your decision"));

        // F3: opening a form shows its answers and marks it read.
        row(screen, "Trip to Oslo").performClick();
        FormInformationActivity info = (FormInformationActivity) follow(home, FormInformationActivity.class);
        await("the form's answers", () -> texts(info).containsAll(Arrays.asList("Conference", "Annual")));
        await("the form read", () -> st.forms.get(trip).optJSONArray("readBy").toString().contains(ALICE));

        // F4: approving; the other receiver has not answered, so the form stays submitted.
        info.getWindow().getDecorView().findViewWithTag("approve").performClick();
        // The approve button is looked up by tag on each poll. Its absence is taken as the sign
        // that the answer went through.
        await("the approval", () -> info.getWindow().getDecorView().findViewWithTag("approve") == null);
        // Only Alice has answered, so her response is the first entry.
        JSONObject answer = st.forms.get(trip).getJSONArray("responses").getJSONObject(0);
        assertEquals(ALICE + " approved", answer.getString("uid") + " " + answer.getString("response"));
        assertEquals("submitted", st.forms.get(trip).getString("status"));

        // F6: the Comments tab; showing it marks the comments read.
        ViewPager tabs = (ViewPager) info.findViewById(R.id.pager);
        tabs.setCurrentItem(1);
        await("the comments read", () -> st.forms.get(trip).optJSONArray("commentReadBy").toString().contains(ALICE));

        // F7: each receiver's answer.
        tabs.setCurrentItem(0);
        click(info, R.id.view_detail);
        Activity detail = follow(info, FormRecipientsDetailActivity.class);
        // Alice's answer reads Responded: Approve, and Carol's, not yet given, reads Pending.
        await("the answers", () -> texts(detail).containsAll(Arrays.asList("Responded: Approve", "Pending")));

        // F8: the form as a PDF, handed to a viewer.
        Shadows.shadowOf(info).clickMenuItem(R.id.pdfViewer);
        // A one-slot array lets the lambda keep the intent it takes. Each poll removes the next
        // started activity, discarding any that is not a chooser.
        Intent[] chooser = new Intent[1];
        await("the PDF viewer", () -> (chooser[0] = Shadows.shadowOf(info).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        // The chooser carries the actual viewing request in EXTRA_INTENT. Its type and data Uri
        // are what a PDF viewer would receive.
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // The Uri's path is opened as a local file, so the PDF must be fully written by the time
        // the chooser starts. try-with-resources closes the document.
        try (PDDocument pdf = Loader.loadPDF(new File(view.getData().getPath()))) {
            String text = new PDFTextStripper().getText(pdf);
            // The extracted text doubles as the failure message, so a mismatch shows what the PDF
            // contained.
            assertTrue(text, text.contains("Reason: Conference") && text.contains("Alice Archer - approved"));
        }
        info.finish();

        // F5: rejecting needs a reason: the server refuses a blank one, then takes it.
        row(screen, "Dentist").performClick();
        FormInformationActivity second = (FormInformationActivity) follow(home, FormInformationActivity.class);
        await("the reject button", () -> second.getWindow().getDecorView().findViewWithTag("reject") != null);
        second.getWindow().getDecorView().findViewWithTag("reject").performClick();
        FormDenyActivity deny = (FormDenyActivity) follow(second, FormDenyActivity.class);
        // Confirming with the reason still blank makes the server refuse it. The refusal shows up
        // as the error dialog fragment, and the screen stays open for a second try.
        click(deny, R.id.confirm);
        await("the refusal", () -> deny.getSupportFragmentManager().findFragmentByTag("com.syvavia.eko.ERROR_DIALOG") != null);
        AppHarness.type(deny, R.id.reason, "Please take a day of annual leave");
        click(deny, R.id.confirm);
        await("the rejection", deny::isFinishing);
        // Status and reason are joined into one string so that a single assertion checks both.
        assertEquals("rejected Please take a day of annual leave",
                st.forms.get(dentist).getString("status") + " " + st.forms.get(dentist).getString("reason"));
        second.finish();

        // F2: a new form from the "+" sheet; a required field left empty is refused.
        click(home, R.id.form_sheet);
        Activity select = follow(home, SelectFormActivity.class);
        await("the templates", () -> row(select.getWindow().getDecorView(), "Leave request") != null);
        row(select.getWindow().getDecorView(), "Leave request").performClick();
        FormCreateActivity create = (FormCreateActivity) follow(select, FormCreateActivity.class);
        click(create, R.id.receiver);
        // The receiver picker is never run. Its start intent is taken and answered directly with a
        // users list holding BOB.
        Intent pick = Shadows.shadowOf(create).getNextStartedActivity();
        Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("users", new ArrayList<>(Arrays.asList(BOB))));
        await("the receiver", () -> texts(create).contains("Bob Baker"));
        // The date field's picker fills it; its Clear word empties it, as its button does.
        View day = (View) create.getWindow().getDecorView().findViewWithTag("day").findViewById(R.id.txt_result).getParent();
        day.performClick();
        // Idling lets the date dialog get shown before it is looked up under the date tag. That
        // lookup uses the framework fragment manager, not the support one.
        AppHarness.idle();
        ((android.app.DialogFragment) create.getFragmentManager().findFragmentByTag("date")).getDialog()
                .findViewById(R.id.ok).performClick();
        TextView dayText = day.findViewById(R.id.txt_result);
        assertNotEquals("", dayText.getText().toString());
        // Clearing must empty what the picker filled, which leaves the optional field blank for
        // the required-field check below.
        day.findViewById(R.id.img_clear_word).performClick();
        assertEquals("", dayText.getText().toString());
        View why = create.getWindow().getDecorView().findViewWithTag("why");
        // With why still empty, Next marks that field with the required-field error and starts no
        // activity. The null next-started activity confirms that.
        click(create, R.id.next);
        assertEquals(create.getString(R.string.forms_is_required_field),
                String.valueOf(((EditText) why.findViewById(R.id.result)).getError()));
        assertNull(Shadows.shadowOf(create).getNextStartedActivity());
        ((EditText) why.findViewById(R.id.result)).setText("Moving house");
        AppHarness.type(create, R.id.subject_result, "Moving");
        click(create, R.id.next);
        Activity preview = follow(create, FormPreviewActivity.class);
        click(preview, R.id.send);
        await("the form sent", preview::isFinishing);
        JSONObject sent = null;
        // Takes the last form whose senderID is ALICE. The seeded forms were submitted as BOB, so
        // the match is the form just sent.
        for (JSONObject f : st.forms.values()) if (ALICE.equals(f.optString("senderID"))) sent = f;
        assertEquals(BOB + " Moving house",
                sent.getJSONArray("receiverIDs").getString(0) + " " + sent.getJSONObject("data").getString("why"));
        // F1: it is listed under Sent.
        pager(screen, FormTabAdapter.class).setCurrentItem(1);
        await("the sent form", () -> row(screen, "Moving") != null);

        // F2 into a chat: from the chat with Bob, who is the receiver at once; the form is posted there.
        pager.setCurrentItem(0);
        await("the chat with Bob", () -> row(screen, "Bob: Yes") != null);
        row(screen, "Bob: Yes").performClick();
        Activity chat = follow(home, ThreadActivity.class);
        click(chat, R.id.form_icon);
        Activity select2 = follow(chat, SelectFormActivity.class);
        await("the templates", () -> row(select2.getWindow().getDecorView(), "Leave request") != null);
        row(select2.getWindow().getDecorView(), "Leave request").performClick();
        FormCreateActivity create2 = (FormCreateActivity) follow(select2, FormCreateActivity.class);
        // Started from the chat, the form already has Bob as its receiver, so no pick is needed.
        await("Bob as the receiver", () -> texts(create2).contains("Bob Baker"));
        ((EditText) create2.getWindow().getDecorView().findViewWithTag("why").findViewById(R.id.result)).setText("Flu");
        click(create2, R.id.next);
        Activity preview2 = follow(create2, FormPreviewActivity.class);
        click(preview2, R.id.send);
        await("the form sent", preview2::isFinishing);
        // The thread's id list ends with its newest message, so its last id is the one the send
        // just posted.
        List<String> posted = st.threadMessages.get(DIRECT_THREAD);
        JSONObject message = st.messages.get(posted.get(posted.size() - 1));
        assertEquals("form", message.getString("type"));
        // The message points to its form through meta.formID, and that form must hold the Flu
        // reason.
        assertEquals("Flu", st.forms.get(message.getJSONObject("meta").getString("formID")).getJSONObject("data").getString("why"));
        await("the form's bubble in the chat", () -> texts(chat).contains("Leave request"));
    }

    /** The pager under view whose adapter is of the given type. */
    private static ViewPager pager(View view, Class<?> adapter) {
        // Searches depth-first in child order, checking the view itself before its children, and
        // returns the first match. A view that is not a ViewGroup ends the loop at once, and null
        // comes back when nothing matches.
        if (view instanceof ViewPager && adapter.isInstance(((ViewPager) view).getAdapter())) return (ViewPager) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) return found;
        }
        return null;
    }

    /** Bob sends a leave request to the given users; returns its id. */
    private static String send(Store st, String subject, String why, String kind, String... to) throws Exception {
        // The head names the LEAVE template, the subject and the receivers. The second object
        // passed to submit holds the field values keyed by field id.
        JSONObject head = new JSONObject().put("templateID", LEAVE).put("subject", subject)
                .put("receiverIDs", new JSONArray(Arrays.asList(to)));
        // The form is submitted as BOB through the server's own method. Its id is read from the
        // first element of the returned array.
        return FormMethods.as(st, BOB, "submit", head, new JSONObject().put("why", why).put("kind", kind))
                .getJSONObject(0).getString("id");
    }
}
