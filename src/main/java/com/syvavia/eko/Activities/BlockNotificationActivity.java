package com.syvavia.eko.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.NotificationsUtils;

import timber.log.Timber;

/**
 * Shown instead of the notification settings while the system blocks this app's notifications.
 * It explains that and opens the system settings page; once notifications are allowed again the
 * screen finishes with RESULT_OK, so the home screen refreshes its bell icon.
 */
public class BlockNotificationActivity extends BaseActivity {

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_block_notification;
    }

    @Override
    protected void setupSupportActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.notifications_setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemSettings();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NotificationsUtils.isNotificationEnabled(this)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The app's notification page where the system has one (API 26+), else the app details page.
     */
    void openSystemSettings() {
        final Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "no settings screen");
        }
    }
}
