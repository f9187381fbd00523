/*
 * Date chooser step that only supplies its layout resource to PerformSetupBaseActivity; onCreate
 * adds nothing beyond the base setup.
 */
package com.syvavia.perform.staff.view.activity;

import android.os.Bundle;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.activity.PerformSetupBaseActivity;
import com.syvavia.perform.staff.view.PerformDateChooserView;

public class PerformDateChooserActivity extends PerformSetupBaseActivity
    implements PerformDateChooserView {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override protected int getActivityLayoutRes() {
    return R.layout.activity_perform_date_chooser;
  }
}
