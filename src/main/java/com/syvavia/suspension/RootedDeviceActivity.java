/*
 * Shows a blocking screen telling the user the device is rooted, with the app's name formatted
 * into the message. Back does not return to earlier screens; it sends a GoHomeIntent instead.
 */
package com.syvavia.suspension;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.SecurityActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.intent.GoHomeIntent;

public class RootedDeviceActivity extends BaseActivity implements SecurityActivity {

    @Bind(com.syvavia.R.id.text)
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvavia.eko.R.layout.activity_rooted_device);

        // Binding must come after setContentView, because the text view comes from that layout.
        ButterKnife.bind(this);

        text.setText(
                String.format(getString(com.syvavia.eko.R.string.general_rooted),
                        getString(com.syvavia.R.string.app_name)));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish this activity.
        startActivity(new GoHomeIntent());
    }
}
