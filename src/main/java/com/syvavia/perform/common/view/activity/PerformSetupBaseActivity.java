/*
 * Setup activity base that slides in on create, installs a toolbar with a back arrow and no title,
 * and slides out on finish.
 */
package com.syvavia.perform.common.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;

import com.syvavia.eko.R;

public class PerformSetupBaseActivity extends PerformBaseActivity {

  @Bind(R.id.toolbar) Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // To customize transition animation
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    // The toolbar field must already be bound here, otherwise initToolbar dereferences null.
    initToolbar();
  }

  protected void initToolbar(){
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // An empty title hides the activity label the action bar would otherwise show.
    toolbar.setTitle("");
  }

  @Override public void finish() {
    super.finish();
    // To customize transition animation
    overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
  }
}
