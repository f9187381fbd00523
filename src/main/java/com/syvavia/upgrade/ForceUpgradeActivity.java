/*
 * Blocking screen shown when an app upgrade is required: it displays a message and a link taken
 * from its launch intent, and its button opens the link with an ACTION_VIEW intent. Each time it
 * resumes it rereads the upgrade_required flag from shared preferences and closes itself once the
 * flag is false or absent, while Back starts the home intent instead of returning to the previous
 * screen.
 */
package com.syvavia.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.App.SecurityActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.GoHomeIntent;
import com.syvavia.eko.intent.OpenForceUpgradeActivityIntent;

public class ForceUpgradeActivity extends BaseActivity implements SecurityActivity{
    String link;

    @Bind(R.id.btn_upgrade) Button btnUpgrade;
    @Bind(R.id.message) TextView txtMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_upgrade);
        ButterKnife.bind(this);

        String message = OpenForceUpgradeActivityIntent.getMessage(getIntent());
        link = OpenForceUpgradeActivityIntent.getLink(getIntent());
        // With no message in the intent, the text already set by the layout stays.
        if (!TextUtils.isEmpty(message)) {
            txtMessage.setText(message);
        }
        // A missing or empty link falls back to a fixed web address, so the button still opens
        // something.
        if(TextUtils.isEmpty(link)){
            link = "https://www.google.co.th";
        }

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isRequired = getSharedPreferences("Eko.sharedPreferences",Context.MODE_PRIVATE).
                getBoolean("upgrade_required",false);
        if(!isRequired){
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new GoHomeIntent());
    }
}
