/*
 * Reuses the new-group user picker as a single-user chooser. Group-only views are hidden, and
 * picking a user returns that user's id as an OK result and closes the screen. createGroupName
 * returns null, and reachability is limited to the chat permission.
 */
package com.syvavia.perform.staff.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.UserDB;
import com.syvavia.NewGroup.NewGroupActivity;
import com.syvavia.NewGroup.NewGroupPeopleAdapter;
import com.syvavia.eko.R;

public class PerformSelectManagerActivity extends NewGroupActivity {
  @Bind(R.id.groupDataContainer) View groupView;
  @Bind(R.id.create) FrameLayout createContianer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The group container and create frame must be bound here before their visibility can be set
    // below.
    ButterKnife.bind(this);
    //hide all elements related to group
    groupView.setVisibility(View.GONE);
    createContianer.setVisibility(View.GONE);
  }

  @Override
  protected void selectUser(UserDB user) {
    super.selectUser(user);
    // A null user still finishes the screen but sets no result, so the caller receives no
    // RESULT_OK and ignores it.
    if (user != null) {
      // This key must match the one OpenPerformSelectManagerIntent.getUserId reads.
      Intent data = new Intent().putExtra("com.syvavia.eko.USER_ID", user.get_id());
      setResult(Activity.RESULT_OK, data);
    }
    // Finishing right after the first selection makes this a one-pick screen.
    finish();
  }

  @Override
  protected String createGroupName() {
    return null;
  }

  @Override
  protected NewGroupPeopleAdapter.ReachabilityPermission getReachabilityPermission() {
    return NewGroupPeopleAdapter.ReachabilityPermission.Chat;
  }
}
