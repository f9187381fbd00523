/*
 * Time picker whose OK button, when pressed, is replaced by a progress bar, and then
 * notifyOnDateListener is called.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import timber.log.Timber;

public class EkoTimePickerDialog extends TimePickerDialog {
    public Context context;

    /**
     * Factory that creates an EkoTimePickerDialog and initializes it with seconds fixed at zero.
     */
    public static TimePickerDialog create(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog ret = new EkoTimePickerDialog();
        ret.initialize(callback, hourOfDay, minute, 0, is24HourMode);
        return ret;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        try {

            final LinearLayout l = (LinearLayout) rootView.findViewById(R.id.done_background);

            final Button btnOrgOk = (Button) rootView.findViewById(R.id.ok);
            // Setting this click listener replaces any listener the library had put on the OK
            // button.
            btnOrgOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Timber.d("click button cus ok");
                    // The progress bar is as wide as the button and half as tall. It sits in a
                    // layout that takes the button's layout params and is added to the
                    // done_background row before the button is hidden.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btnOrgOk.getWidth(),btnOrgOk.getWidth()/2);
                    TintedProgressBar progressBar = new TintedProgressBar(getActivity());
                    progressBar.setLayoutParams(layoutParams);
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setLayoutParams(btnOrgOk.getLayoutParams());
                    linearLayout.addView(progressBar);
                    l.addView(linearLayout, btnOrgOk.getLayoutParams());
                    btnOrgOk.setVisibility(View.GONE);
                    notifyOnDateListener();
                }
            });

        } catch (Exception e) {
            // Any failure while finding or wiring the views is logged, and the root view from the
            // superclass is still returned.
            Timber.e(e, "");
        }
        return rootView;

    }

}
