/*
 * Manager chooser step of the setup flow. Tapping the avatar area opens the select-manager screen
 * for a result. On an OK result, the returned user id goes to the presenter, which loads the user
 * record and calls back into showManagerDetail. That method fills the avatar through Glide, clears
 * the container background, and writes and recolours the manager's name. The next button moves on
 * to the cycle chooser.
 */
package com.syvavia.perform.staff.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.Models.UserDB;
import com.syvavia.common.rxlifecycle.ActivityLifecycleBinder;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.perform.common.view.activity.PerformSetupBaseActivity;
import com.syvavia.perform.staff.intent.OpenPerformSelectManagerIntent;
import com.syvavia.perform.staff.presenter.PerformManagerChooserPresenter;
import com.syvavia.perform.staff.view.PerformManagerChooserView;
import com.makeramen.roundedimageview.RoundedImageView;

public class PerformManagerChooserActivity extends PerformSetupBaseActivity
    implements PerformManagerChooserView {

  /**
   * Created in onCreate and used by onActivityResult, so it exists before any result can arrive.
   */
  PerformManagerChooserPresenter performManagerChooserPresenter;
  @Bind(R.id.perform_manager_place_holder_imageview) ImageView placeHolderImageView;
  @Bind(R.id.perform_manager_avatar_imageview) RoundedImageView avatarImageView;
  @Bind(R.id.perform_manager_avatar_container) RelativeLayout avatarContainer;
  @Bind(R.id.perform_manager_name_textview) TextView managerNameTextView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The lifecycle binder wraps the activity's provider, so the presenter's async lookups are
    // tied to this activity.
    performManagerChooserPresenter = new PerformManagerChooserPresenter(this, new ActivityLifecycleBinder(
              getProvider()));
  }

  @Override protected int getActivityLayoutRes() {
    return R.layout.activity_perform_manager_chooser;
  }

  @OnClick(R.id.manager_chooser_next_button)
  protected void onNextButtonClick() {
    startActivity(new Intent(this, PerformCycleChooserActivity.class));
  }

  @OnClick(R.id.perform_manager_avatar_container)
  protected void onAvatarClick() {
    Intent intent = new OpenPerformSelectManagerIntent(this);
    // The request code is what onActivityResult later matches to recognise this result.
    startActivityForResult(intent, OpenPerformSelectManagerIntent.REQUEST_SELECT_USER);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results with another request code, or a cancelled pick, fall through and leave the current
    // selection unchanged.
    if (requestCode == OpenPerformSelectManagerIntent.REQUEST_SELECT_USER && resultCode == Activity.RESULT_OK) {
      // Reads the id under the same extra key the select screen set, so both sides must agree on
      // it.
      String managerUserID = OpenPerformSelectManagerIntent.getUserId(data);
      performManagerChooserPresenter.loadUserAvatar(managerUserID);
    }
  }

  @Override public void showManagerDetail(UserDB userDB) {
    // A null record leaves the placeholder state on screen unchanged.
    if (userDB != null) {
      GlideUtil.load(PerformManagerChooserActivity.this, userDB.getAvatar())
              .placeholder(getResources().getDrawable(R.drawable.ic_default_user))
              .fitCenter()
              .into(avatarImageView);
      avatarContainer.setBackground(null);
      // The name is built as first name, a space, then last name; for example, first name Ana and
      // last name Lee show as "Ana Lee".
      managerNameTextView.setText(userDB.getFirstname() + " " + userDB.getLastname());
      // The primary text colour replaces whatever colour the layout gives the unfilled name text.
      managerNameTextView.setTextColor(getResources().getColor(R.color.primary_text));
    }
  }
}
