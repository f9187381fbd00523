/*
 * Shows a dialog listing snooze choices and saves the chosen one to the user account through
 * AccountManager. A fixed duration is taken from an integer resource, "until eight am" is computed
 * from the current time, and a manual time comes from a time picker whose onTimeSet callback
 * returns here. While an update is in flight, the cancelAble flag blocks the Cancel button and
 * makes the dialog non-cancelable. The server callback runs on the UI thread, shows an error
 * dialog on failure, then dismisses this dialog and any open picker, unless onStop has already
 * run.
 */
package com.syvavia.eko.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syvavia.App.AccountManager;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.EkoTimePickerDialog;
import com.syvavia.eko.Utils.NotificationsUtils;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.adapter.SnoozeAdapter;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;

import timber.log.Timber;

public class SnoozeDialogFragment extends EkoDialogFragment implements TimePickerDialog.OnTimeSetListener {
    public static final String FRAG_TAG = "com.syvavia.eko.DIALOG";
    String[] stringArray;
    int[] intArray;
    SnoozeAdapter snoozeAdapter;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Set true in onStop; the update callback does nothing once it is true, so no fragment
     * transaction or dismiss runs after stopping.
     */
    private boolean isStop;
    /**
     * While false, the Cancel button does nothing and updateTimeSnooze makes the dialog
     * non-cancelable. It is reset to true only when an update completes.
     */
    boolean cancelAble = true;
    private AlertDialog alertDialog;



    private TimePickerDialog tpd;

    public static SnoozeDialogFragment newInstance() {
        SnoozeDialogFragment frag = new SnoozeDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStop = false;
        // Button handlers are replaced here, after the dialog has been shown, because the button
        // exists only then. A listener set directly on the button also stops the automatic
        // dismiss, so Cancel closes the dialog only when cancelAble is true.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (cancelAble) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_snooze, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(R.string.notification_snooze);
        stringArray = getResources().getStringArray(R.array.NotificationSetting);
        snoozeAdapter = new SnoozeAdapter(getActivity());
        listView = (ListView) dialogView.findViewById(R.id.listView);
        listView.setAdapter(snoozeAdapter);
        // Each entry is used as the snooze value for the list row at the same position, so this
        // array must line up with the adapter's items.
        intArray = getResources().getIntArray(R.array.NotificationsData);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's own progress bar is kept before branching, including for the
                // manual-time row, so the update callback can later hide it on that path too.
                progressBar = (ProgressBar) view.getTag(R.integer.snooze_progress_view);
                if (snoozeAdapter.getItem(position).equals(getString(R.string.notification_until_eight_am))) {
                    Timber.d("select untilEightAm");
                    cancelAble = false;
                    listView.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    updateTimeSnooze(NotificationsUtils.getSnoozeObj(Utilities.getCurrentTimeToEightAM()));

                } else if (snoozeAdapter.getItem(position).equals(getString(R.string.notification_set_time_manually))) {
                    Timber.d("select setTimeManually");
                    showTimePickerMaterial();
                } else {
                    cancelAble = false;
                    listView.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    updateTimeSnooze(NotificationsUtils.getSnoozeObj(intArray[position]));

                }
            }
        });

        // The empty listener only creates the Cancel button; its actual behaviour is set in
        // onStart.
        dialogBuilder.setNegativeButton(getString(R.string.notification_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alertDialog = dialogBuilder.create();

        return alertDialog;
    }

    public void updateTimeSnooze(JSONObject options) {

        // This takes the current cancelAble, which each caller sets false first, so back and
        // outside taps cannot close the dialog while the request runs.
        alertDialog.setCancelable(cancelAble);
        AccountManager.getInstance().updateUserWithJSON(options, new CallbackWithError() {
            @Override
            public void run(final boolean success, final String errorMessage) {
                // The account callback may arrive off the main thread, so the UI work is posted
                // through the activity.
                Utilities.runOnUIThread(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        if (!isStop) {
                            if (!success) {
                                Timber.d("errorMessage %s", errorMessage);
                                getFragmentManager().beginTransaction()
                                        .add(ErrorDialogFragment.newInstance(errorMessage),
                                                "com.syvavia.eko.ERROR_DIALOG")
                                        .commit();
                            }
                            // Cancel is re-enabled and the spinner hidden before dismissing. The
                            // open time picker is closed too, so a manual snooze closes both
                            // dialogs at once.
                            cancelAble = true;
                            progressBar.setVisibility(View.INVISIBLE);
                            dismiss();
                            if (tpd != null) {
                                tpd.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }
    public void showTimePickerMaterial() {
        final Calendar now = Calendar.getInstance();
        // The picker opens at the current hour and minute and reports back through this fragment's
        // onTimeSet. It is shown on the activity's framework fragment manager, not the support
        // one.
        tpd = EkoTimePickerDialog.create(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        tpd.show(getActivity().getFragmentManager(), "TimepickerDialog");
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        // The underlying dialog is dismissed directly on stop, and isStop keeps any pending update
        // callback from acting on it afterwards.
        alertDialog.dismiss();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Only the time fields are replaced, so the calendar keeps today's date and the current
        // milliseconds. For example, picking 22:30 gives today at 22:30:00.
        final Calendar thatDay = Calendar.getInstance();
        thatDay.set(Calendar.HOUR_OF_DAY, hourOfDay); //HOUR_OF_DAY
        thatDay.set(Calendar.MINUTE, minute); //MINUTE
        thatDay.set(Calendar.SECOND, second);
        // The list is locked here as in the other branches, but the row spinner is not shown on
        // this path.
        cancelAble = false;
        listView.setEnabled(false);
        updateTimeSnooze(NotificationsUtils.getSnoozeObj(Utilities.getCurrentTimeToTarget(thatDay)));
    }
}
