/*
 * Shows the general settings screen. It styles the section headers and the pin-lock switch with
 * the network's colours, fills the about and version texts, and routes each row tap to another
 * activity, a browser tab or a logout confirmation. Row visibility is recomputed in onStart from
 * CustomNetworkValues, and the pin-lock switch is resynchronised in onResume from the stored key.
 * The switch, its row and pinLockEnabled work together so that a user-made change opens the
 * pin-lock settings screen but the resume refresh does not.
 */
package com.syvavia.UserProfile;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syvavia.App.AccountManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.Login.TutorialActivity;
import com.syvavia.Login.TutorialPracharathActivity;
import com.syvavia.Settings.AccountActivity;
import com.syvavia.admin.intent.OpenAdminPanelIntent;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.customtabs.CustomTabs;
import com.syvavia.crypto.PinLock;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.intent.PinLockSettingIntent;

public class NewSettingsActivity extends BaseActivity {

  @ColorInt int primaryColor;
  @Bind(R.id.toolbar) Toolbar toolbar;

  @Bind(R.id.setting_account_icon) ImageView accountIcon;
  @Bind(R.id.settings_account_divider) View accountDivider;
  @Bind(R.id.setting_account_header_text) TextView accountHeaderTextView;

  @Bind(R.id.setting_system_icon) ImageView systemIcon;
  @Bind(R.id.settings_system_divider) View systemDivider;
  @Bind(R.id.setting_system_header_text) TextView systemHeaderTextView;

  @Bind(R.id.setting_support_icon) ImageView supportIcon;
  @Bind(R.id.settings_support_divider) View supportDivider;
  @Bind(R.id.setting_support_header_text) TextView supportHeaderTextView;

  @Bind(R.id.about_textview) TextView aboutTextView;
  @Bind(R.id.pin_lock_switch) SwitchCompat pinlockSwitch;
  @Bind(R.id.admin_panel_view) View adminPanelView;
  @Bind(R.id.customer_view) View customerSupportView;
  @Bind(R.id.desktop_view) View desktopLinkView;
  @Bind(R.id.faq_view) View faqView;
  @Bind(R.id.powered_by_container) View poweredByView;
  @Bind(R.id.version_textview) TextView versionTextView;

  /**
   * Whether a pin key was stored at the last onResume; onPinLockSwithchChange compares the switch
   * against it to tell a user toggle from a refresh.
   */
  boolean pinLockEnabled = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Every bound field is dereferenced right after this call, so they must be populated by the
    // time super.onCreate returns.
    super.onCreate(savedInstanceState);

    primaryColor = getResources().getColor(R.color.theme_color);
    presentToolBar();
    colorizeViews();

    // The app name comes from the com.syvavia resources rather than the eko R class used
    // elsewhere, and fills the placeholder in settings_about.
    final String appName = getString(com.syvavia.R.string.app_name);
    aboutTextView.setText(getString(R.string.settings_about, appName));

    // The version text is a fixed literal formatted into profile_version_s, not a value read at
    // runtime.
    final String versionString = "7.9.0 - 1490674711 (706dec5)";
    versionTextView.setText(String.format(getString(R.string.profile_version_s), versionString));
  }

  @Override protected void onStart() {
    super.onStart();

    validateCustomView();
  }

  @Override protected int getActivityLayoutRes() {
    return R.layout.activity_settings;
  }

  private void presentToolBar() {
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    toolbar.setTitle(R.string.general_settings);
    setSupportActionBar(toolbar);
  }

  private void colorizeViews() {
    // Alpha 77 of 255 makes the track about 30% opaque, so the thumb in full ActionColor stands
    // out against a faint track of the same hue.
    final int colorOff = ColorUtils.setAlphaComponent(CustomNetworkValues.ActionColor(), 77);
    final View[] headerDividers = new View[] { accountDivider, systemDivider, supportDivider };
    final ImageView[] headerIcons = new ImageView[] { accountIcon, systemIcon, supportIcon };
    final TextView[] headerTexts =
        new TextView[] { accountHeaderTextView, systemHeaderTextView, supportHeaderTextView };

    // The three arrays line up section by section (account, system, support), so each header's
    // divider, text and icon are tinted the same way.
    Colorizer.apply(ColorType.THEME_COLOR).toBackground().on(headerDividers);
    Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(headerTexts);
    Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(headerIcons);
    pinlockSwitch.getThumbDrawable().setColorFilter(ColorFilters.ActionColor());
    // SRC_ATOP paints the translucent colour only where the track drawable already has pixels,
    // which keeps its shape.
    pinlockSwitch.getTrackDrawable()
        .setColorFilter(new PorterDuffColorFilter(colorOff, PorterDuff.Mode.SRC_ATOP));
  }

  private void validateCustomView() {
    // Runs from onStart, so a change in CustomNetworkValues shows when the user returns to this
    // screen; the admin row appears only when managing the network is allowed.
    adminPanelView.setVisibility(
        CustomNetworkValues.isAllowManageMyNetwork() ? View.VISIBLE : View.GONE);
    // Customer support is always shown and the desktop and FAQ rows are always hidden here,
    // whatever CustomNetworkValues holds.
    customerSupportView.setVisibility(View.VISIBLE);
    desktopLinkView.setVisibility(View.GONE);
    faqView.setVisibility(View.GONE);
    poweredByView.setVisibility(
        CustomNetworkValues.isShowPoweredByEko() ? View.VISIBLE : View.GONE);
  }

  @Override protected void onResume() {
    super.onResume();
    // TextUtils.isEmpty treats both a null key and an empty key as no pin set.
    final String key = PinLock.keyStore(this).get();
    pinLockEnabled = !TextUtils.isEmpty(key);
    // pinLockEnabled is updated before setChecked, so the change listener this triggers sees equal
    // values and does not reopen the pin-lock settings screen.
    pinlockSwitch.setChecked(pinLockEnabled);
  }

  @OnClick(R.id.profile_view) public void onProfileViewClick() {
    final Intent intent = new Intent(this, ProfileSettingsActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.password_view) public void onPasswordViewClick() {
    final Intent intent = new Intent(this, AccountActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.admin_panel_view) public void onAdminPanelViewClick() {
    final String adminUrl = CustomNetworkValues.loginUrl();
    // The admin panel opens at the network's login URL.
    final Intent intent = new OpenAdminPanelIntent(this).withUrl(adminUrl);
    startActivity(intent);
  }

  @OnClick(R.id.desktop_view) public void onDesktopViewClick() {
    final String desktopUrl = CustomNetworkValues.dektopAppUrl();
    CustomTabs.launchUrl(this, Uri.parse(desktopUrl));
  }

  @OnClick(R.id.software_update_view) public void onSoftwareUpdateViewClick() {
    // Does nothing on click.
  }

  @OnClick(R.id.notifcation_view) public void onNotificationViewClick() {
    final Intent intent = new Intent(this, NotificationActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.pinlock_view) public void onPinLockViewClick() {
    // toggle fires onPinLockSwithchChange, so tapping the row behaves like tapping the switch
    // itself.
    pinlockSwitch.toggle();
  }

  @OnCheckedChanged(R.id.pin_lock_switch) public void onPinLockSwithchChange(boolean checked) {
    // Only a state that differs from the stored one opens the settings screen. For example, with
    // no key stored (false), a tap checks the switch (true) and opens it. The switch is not
    // reverted here; onResume sets it to the real state on return.
    if (pinLockEnabled != checked) {
      PinLockSettingIntent intent = new PinLockSettingIntent(this);
      startActivity(intent);
    }
  }

  @OnClick(R.id.faq_view) public void onFaqViewClick() {
    final String faqUrl = CustomNetworkValues.faqUrl();
    CustomTabs.launchUrl(this, Uri.parse(faqUrl));
  }

  @OnClick(R.id.customer_view) public void onCustomerViewClick() {
    final String supportCentreUrl = CustomNetworkValues.supportCentreUrl();
    CustomTabs.launchUrl(this, Uri.parse(supportCentreUrl));
  }

  @OnClick(R.id.about_view) public void onAboutViewClick() {
    // Does nothing on click.
  }

  @OnClick(R.id.tutorial_view) public void onTutorialViewClick() {
    Intent intent = new Intent(this, TutorialActivity.class);
    if ("pim".equals("pracharath")) {
      intent = new Intent(this, TutorialPracharathActivity.class);
    }
    startActivity(intent);
  }

  @OnClick(R.id.logout_view) public void onLogoutViewClick() {
    final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
        new ConfirmDialogFragment.ConfirmDialogCallback() {
          @Override public void run() {
            // Logout runs only when doConfirm is true at the moment the dialog invokes run.
            if (doConfirm) {
              AccountManager.getInstance().logout(NewSettingsActivity.this);
            }
          }
        }, getString(R.string.general_logout_dialog_title), getString(R.string.general_logout));
    dialog.show(getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
  }
}
