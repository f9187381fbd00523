/*
 * Hosts a SettingFragment under a toolbar titled for profile editing, and turns the toolbar's home
 * arrow into a back press.
 */
package com.syvavia.UserProfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.syvavia.Settings.SettingFragment;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;

public class ProfileSettingsActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile_settings);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(R.string.profile_edit_profile);
    setSupportActionBar(toolbar);

    // Adds the fragment only on a fresh start; after recreation the fragment manager restores it,
    // so adding it again would stack a duplicate.
    if (savedInstanceState == null) {
      SettingFragment settingFragment = new SettingFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, settingFragment)
          .commit();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean flag = true;
    switch (item.getItemId()) {
      // The home arrow acts as back and is reported as handled; other items go to the base class.
      case android.R.id.home:
        onBackPressed();
        break;
      default:
        flag = super.onOptionsItemSelected(item);
    }
    return flag;
  }
}
