/*
 * Shows app dialogs. Generic helpers replace any dialog already shown under a tag. Date and time
 * pickers start at the current moment and are tinted with the network action color. A call-type
 * chooser for a group reads the group record, builds a title and lists call types through
 * DialogSelectTypeCallAdapter, whose selection callback closes the chooser.
 */
package com.syvavia.eko.Utils;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.eko.R;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.voip_.adapter.DialogSelectTypeCallAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;

import java.util.Calendar;

public class Dialogs {

    /**
     * Pending transactions run first so findFragmentByTag also sees dialogs whose show was only
     * queued. An existing dialog with the same tag is dismissed, so two never stack under one tag.
     */
    public static void show(FragmentManager supportFragmentManager, DialogFragment dialog, String tag) {
        supportFragmentManager.executePendingTransactions();
        Fragment old = supportFragmentManager.findFragmentByTag(tag);
        if (old instanceof DialogFragment) {
            DialogFragment oldDialog = (DialogFragment) old;
            oldDialog.dismiss();
        }
        dialog.show(supportFragmentManager, tag);
    }

    /**
     * Same replace-by-tag behavior for the support-library fragment classes.
     */
    public static void show(android.support.v4.app.FragmentManager supportFragmentManager, android.support.v4.app.DialogFragment dialog, String tag) {
        supportFragmentManager.executePendingTransactions();
        android.support.v4.app.Fragment old = supportFragmentManager.findFragmentByTag(tag);
        if (old instanceof android.support.v4.app.DialogFragment) {
            android.support.v4.app.DialogFragment oldDialog = (android.support.v4.app.DialogFragment) old;
            oldDialog.dismiss();
        }
        dialog.show(supportFragmentManager, tag);
    }


    public static void showDateDialog(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener) {
        showDateDialog(fragmentManager, dateSetListener, null);
    }

    /**
     * Opens on today's date; a null minDate is passed straight to the picker.
     */
    public static void showDateDialog(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener dateSetListener, Calendar minDate) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DATE);

        DatePickerDialog dateDialog = DatePickerDialog.newInstance(dateSetListener, year, month, day);
        dateDialog.setAccentColor(CustomNetworkValues.ActionColor());
        dateDialog.setMinDate(minDate);
        dateDialog.show(fragmentManager, "date");
    }

    public static void showTimeDialog(FragmentManager fragmentManager, TimePickerDialog.OnTimeSetListener timeSetListener) {
        showTimeDialog(fragmentManager, timeSetListener, null);
    }

    /**
     * Always runs in 24-hour mode and starts at the current hour and minute.
     */
    public static void showTimeDialog(FragmentManager fragmentManager, TimePickerDialog.OnTimeSetListener timeSetListener, Calendar calendar) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        TimePickerDialog timeDialog = TimePickerDialog.newInstance(timeSetListener, hour, min, true);
        timeDialog.setAccentColor(CustomNetworkValues.ActionColor());
        // Only when calendar falls on today do its hour and minute become the earliest selectable
        // time, so 14:30 blocks earlier times. For null or another day no minimum is set.
        if (isToday(calendar)) {
            timeDialog.setMinTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        }
        timeDialog.show(fragmentManager, "time");
    }

    /**
     * Matches year, month and day of month in the default time zone; null counts as not today.
     */
    private static boolean isToday(Calendar calendar) {
        boolean isToday = false;
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            Calendar now = Calendar.getInstance();
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);
            int nowDay = now.get(Calendar.DATE);

            if (nowYear == year && nowMonth == month && nowDay == day) {
                isToday = true;
            }
        }
        return isToday;
    }

    public static void showSelectCallDialog(Context context, Realm realm, String gid) {
        String name;
        int userCount;
        GroupType kind;
        // The group with id gid supplies the type, name and member count used below.
        GroupDB group = GroupDBGetter.with()._idEqualTo(gid).get();
        kind = GroupType.fromApiString(group.getType());
        name = group.getName();
        userCount = group.getUserCount();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        String textTitle = context.getString(R.string.voip_title_select_call_type, name);
        // Workspace group types get a plain title; other types get a custom title view with the
        // member count next to the name.
        if (GroupType.WORKSPACE_GROUP_TYPES.contains(kind)) {
            dialogBuilder.setTitle(textTitle);
        } else {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View titleView = inflater.inflate(R.layout.view_dialog_custom_title, null);
            TextView title = (TextView)titleView.findViewById(R.id.title);
            TextView number = (TextView)titleView.findViewById(R.id.number);
            title.setText(textTitle);
            number.setText(String.valueOf(userCount));
            dialogBuilder.setCustomTitle(titleView);

        }
        dialogBuilder.setCancelable(true);
        // The empty listener still gives a Cancel button, and AlertDialog dismisses the dialog
        // when it is clicked.
        dialogBuilder.setNegativeButton(context.getString(R.string.general_default_dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.view_dialog_select_call_type, null);
        ListView dialogListView = (ListView)dialogView.findViewById(R.id.dialoglist);
        DialogSelectTypeCallAdapter dialogCallingAdapter = new DialogSelectTypeCallAdapter(context, gid);
        dialogListView.setAdapter(dialogCallingAdapter);

        dialogBuilder.setView(dialogView);

        // The dialog is created before the adapter's listener is set because that listener
        // captures it to dismiss it once a call type is chosen.
        AlertDialog alertDialog = dialogBuilder.create();

        dialogCallingAdapter.setOnSelectListener(new DialogSelectTypeCallAdapter.OnSelectListener() {
            @Override
            public void onSelect() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
