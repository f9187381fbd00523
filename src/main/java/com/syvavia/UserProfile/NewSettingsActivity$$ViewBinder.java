/*
 * Connects a NewSettingsActivity to its inflated layout. bind looks up each required view by id,
 * casts it to the field's declared type and stores it on the target. It also attaches listeners
 * that forward taps and switch changes to the activity's handler methods. Base-class fields are
 * bound first through the superclass, and unbind later clears the same field references so the
 * activity stops holding views. bind must run before the activity touches any of these fields.
 */
package com.syvavia.UserProfile;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

/**
 * T is bounded by NewSettingsActivity so the package-level fields and handler methods can be
 * assigned and called directly on target.
 */
public class NewSettingsActivity$$ViewBinder<T extends NewSettingsActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the fields declared by BaseActivity before this class's own; unbind keeps the same
    // order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids breaks binding instead of leaving a null field;
    // castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setting_account_icon, "field 'accountIcon'");
    target.accountIcon = finder.castView(view, R.id.setting_account_icon, "field 'accountIcon'");
    view = finder.findRequiredView(source, R.id.settings_account_divider, "field 'accountDivider'");
    // Divider fields are typed as plain View, so the found view is stored without a cast; the same
    // holds for the clickable rows bound below.
    target.accountDivider = view;
    view = finder.findRequiredView(source, R.id.setting_account_header_text,
        "field 'accountHeaderTextView'");
    target.accountHeaderTextView = finder.castView(view, R.id.setting_account_header_text,
        "field 'accountHeaderTextView'");
    view = finder.findRequiredView(source, R.id.setting_system_icon, "field 'systemIcon'");
    target.systemIcon = finder.castView(view, R.id.setting_system_icon, "field 'systemIcon'");
    view = finder.findRequiredView(source, R.id.settings_system_divider, "field 'systemDivider'");
    target.systemDivider = view;
    view = finder.findRequiredView(source, R.id.setting_system_header_text,
        "field 'systemHeaderTextView'");
    target.systemHeaderTextView = finder.castView(view, R.id.setting_system_header_text,
        "field 'systemHeaderTextView'");
    view = finder.findRequiredView(source, R.id.setting_support_icon, "field 'supportIcon'");
    target.supportIcon = finder.castView(view, R.id.setting_support_icon, "field 'supportIcon'");
    view = finder.findRequiredView(source, R.id.settings_support_divider, "field 'supportDivider'");
    target.supportDivider = view;
    view = finder.findRequiredView(source, R.id.setting_support_header_text,
        "field 'supportHeaderTextView'");
    target.supportHeaderTextView = finder.castView(view, R.id.setting_support_header_text,
        "field 'supportHeaderTextView'");
    view = finder.findRequiredView(source, R.id.about_textview, "field 'aboutTextView'");
    target.aboutTextView = finder.castView(view, R.id.about_textview, "field 'aboutTextView'");
    view = finder.findRequiredView(source, R.id.pin_lock_switch,
        "field 'pinlockSwitch' and method 'onPinLockSwithchChange'");
    target.pinlockSwitch = finder.castView(view, R.id.pin_lock_switch, "field 'pinlockSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new android.widget.CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton p0, boolean p1) {
            target.onPinLockSwithchChange(p1);
          }
        });
    view = finder.findRequiredView(source, R.id.admin_panel_view,
        "field 'adminPanelView' and method 'onAdminPanelViewClick'");
    target.adminPanelView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a rapid double tap starts at most one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdminPanelViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.customer_view,
        "field 'customerSupportView' and method 'onCustomerViewClick'");
    target.customerSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.desktop_view,
        "field 'desktopLinkView' and method 'onDesktopViewClick'");
    target.desktopLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDesktopViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.faq_view, "field 'faqView' and method 'onFaqViewClick'");
    target.faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaqViewClick();
      }
    });
    // poweredByView is bound only as a field with no listener; the activity controls its
    // visibility.
    view = finder.findRequiredView(source, R.id.powered_by_container, "field 'poweredByView'");
    target.poweredByView = view;
    view = finder.findRequiredView(source, R.id.version_textview, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.version_textview, "field 'versionTextView'");
    // The remaining rows are looked up only to attach click handlers; no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.profile_view, "method 'onProfileViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.password_view, "method 'onPasswordViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.software_update_view, "method 'onSoftwareUpdateViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoftwareUpdateViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notifcation_view, "method 'onNotificationViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationViewClick();
      }
    });
    // Tapping this row calls onPinLockViewClick, which toggles the switch bound above and so also
    // reaches the checked-change listener.
    view = finder.findRequiredView(source, R.id.pinlock_view, "method 'onPinLockViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinLockViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.about_view, "method 'onAboutViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_view, "method 'onTutorialViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialViewClick();
      }
    });
    // Logout only opens a confirmation dialog in the activity; the debounce keeps a double tap
    // from showing two dialogs.
    view = finder.findRequiredView(source, R.id.logout_view, "method 'onLogoutViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutViewClick();
      }
    });
  }

  /**
   * Clears each field bound in bind, after the base class's own fields. Listeners attached in bind
   * stay on their views, and the handler-only rows need no clearing.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.accountIcon = null;
    target.accountDivider = null;
    target.accountHeaderTextView = null;
    target.systemIcon = null;
    target.systemDivider = null;
    target.systemHeaderTextView = null;
    target.supportIcon = null;
    target.supportDivider = null;
    target.supportHeaderTextView = null;
    target.aboutTextView = null;
    target.pinlockSwitch = null;
    target.adminPanelView = null;
    target.customerSupportView = null;
    target.desktopLinkView = null;
    target.faqView = null;
    target.poweredByView = null;
    target.versionTextView = null;
  }
}
