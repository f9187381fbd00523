package com.syvavia.eko.intent;

import android.content.Context;

import com.syvavia.NewGroup.NewWorkspaceStep1Activity;

/**
 * Carries no extras. It only targets NewWorkspaceStep1Activity, the first step of creating a
 * workspace.
 */
public class NewWorkspaceStep1Intent extends EkoIntent {

  public NewWorkspaceStep1Intent(Context context) {
    super(context, NewWorkspaceStep1Activity.class);
  }
}
