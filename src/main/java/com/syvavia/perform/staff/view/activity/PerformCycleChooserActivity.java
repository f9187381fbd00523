/*
 * Cycle chooser step of the setup flow: the base activity shows its layout, and the next button
 * starts the date chooser.
 */
package com.syvavia.perform.staff.view.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.activity.PerformSetupBaseActivity;
import com.syvavia.perform.staff.view.PerformCycleChooserView;

public class PerformCycleChooserActivity extends PerformSetupBaseActivity
    implements PerformCycleChooserView {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override protected int getActivityLayoutRes() {
    return R.layout.activity_perform_cycle_chooser;
  }

  /**
   * The binder's debounced listener calls this, so it must stay visible to that class in the same
   * package.
   */
  @OnClick(R.id.perform_cycle_next_button)
  protected void onNextButtonClick() {
    startActivity(new Intent(this, PerformDateChooserActivity.class));
  }
}
