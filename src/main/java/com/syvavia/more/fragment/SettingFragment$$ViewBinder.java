/*
 * Connects a SettingFragment to the views of its inflated layout. bind looks up each required view
 * by resource id in source through the finder and stores it in the matching field of the fragment.
 * For interactive rows it also registers a listener that forwards the event to a fragment method.
 * unbind clears every field that bind set, so the fragment stops holding those views. Rows that
 * have only a click handler get a listener but no field, so unbind has nothing to clear for them.
 */
package com.syvavia.more.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

/**
 * The type bound lets one binder serve SettingFragment subclasses, because bind and unbind touch
 * only fields and methods declared on SettingFragment.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description when the id
   * is absent from source, so a missing view stops binding at once instead of leaving a null
   * field. castView names the field when the view has the wrong type. The single local view is
   * reused for every lookup, so each listener must be attached before the next lookup overwrites
   * it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (ColoredToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.setting_account_icon, "field 'accountIcon'");
    target.accountIcon = (ImageView) finder.castView(view, R.id.setting_account_icon, "field 'accountIcon'");
    // Divider fields are declared as plain View, so they need no cast.
    target.accountDivider = finder.findRequiredView(source, R.id.settings_account_divider, "field 'accountDivider'");
    view = finder.findRequiredView(source, R.id.setting_account_header_text, "field 'accountHeaderTextView'");
    target.accountHeaderTextView = (TextView) finder.castView(view, R.id.setting_account_header_text, "field 'accountHeaderTextView'");
    view = finder.findRequiredView(source, R.id.setting_system_icon, "field 'systemIcon'");
    target.systemIcon = (ImageView) finder.castView(view, R.id.setting_system_icon, "field 'systemIcon'");
    target.systemDivider = finder.findRequiredView(source, R.id.settings_system_divider, "field 'systemDivider'");
    view = finder.findRequiredView(source, R.id.setting_system_header_text, "field 'systemHeaderTextView'");
    target.systemHeaderTextView = (TextView) finder.castView(view, R.id.setting_system_header_text, "field 'systemHeaderTextView'");
    view = finder.findRequiredView(source, R.id.setting_support_icon, "field 'supportIcon'");
    target.supportIcon = (ImageView) finder.castView(view, R.id.setting_support_icon, "field 'supportIcon'");
    target.supportDivider = finder.findRequiredView(source, R.id.settings_support_divider, "field 'supportDivider'");
    view = finder.findRequiredView(source, R.id.setting_support_header_text, "field 'supportHeaderTextView'");
    target.supportHeaderTextView = (TextView) finder.castView(view, R.id.setting_support_header_text, "field 'supportHeaderTextView'");
    view = finder.findRequiredView(source, R.id.about_textview, "field 'aboutTextView'");
    target.aboutTextView = (TextView) finder.castView(view, R.id.about_textview, "field 'aboutTextView'");
    // The switch is looked up once for both its field and its checked-change handler.
    view = finder.findRequiredView(source, R.id.pin_lock_switch, "field 'pinlockSwitch' and method 'onPinLockSwithchChange'");
    target.pinlockSwitch = (SwitchCompat) finder.castView(view, R.id.pin_lock_switch, "field 'pinlockSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state reaches the fragment. CompoundButton also fires this when
          // code calls setChecked with a value different from the current one, not only on user
          // taps, so the fragment has to tell the two apart.
          target.onPinLockSwithchChange(p1);
        }
      });
    // The admin panel, customer support, desktop and FAQ rows keep both a field and a click
    // handler, because the fragment also switches their visibility through the field.
    view = finder.findRequiredView(source, R.id.admin_panel_view, "field 'adminPanelView' and method 'onAdminPanelViewClick'");
    target.adminPanelView = view;
    // DebouncingOnClickListener ignores a quick second click, on this or another bound row, until
    // it re-enables itself, so a double tap opens a screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAdminPanelViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.customer_view, "field 'customerSupportView' and method 'onCustomerViewClick'");
    target.customerSupportView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCustomerViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.desktop_view, "field 'desktopLinkView' and method 'onDesktopViewClick'");
    target.desktopLinkView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDesktopViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.faq_view, "field 'faqView' and method 'onFaqViewClick'");
    target.faqView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFaqViewClick();
        }
      });
    // Bound only so the fragment can change its visibility, so it gets no listener.
    target.poweredByView = finder.findRequiredView(source, R.id.powered_by_container, "field 'poweredByView'");
    view = finder.findRequiredView(source, R.id.version_textview, "field 'versionTextView'");
    target.versionTextView = (TextView) finder.castView(view, R.id.version_textview, "field 'versionTextView'");
    // From here on, rows are bound for their click handler alone, and the description string names
    // only the method in the failure message if the id is missing.
    view = finder.findRequiredView(source, R.id.profile_view, "method 'onProfileViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onProfileViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.password_view, "method 'onPasswordViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPasswordViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.software_update_view, "method 'onSoftwareUpdateViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSoftwareUpdateViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.notifcation_view, "method 'onNotificationViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotificationViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pinlock_view, "method 'onPinLockViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPinLockViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.about_view, "method 'onAboutViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAboutViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tutorial_view, "method 'onTutorialViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTutorialViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.logout_view, "method 'onLogoutViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Logout, like every row here, is reached only through the fragment method, so any
          // confirmation step lives in the fragment and not in the binder.
          target.onLogoutViewClick();
        }
      });
  }

  /**
   * Only the field references are cleared, and the listeners set in bind stay on their views. Any
   * fragment code that reads these fields after this call and before a new bind sees null.
   */
  @Override public void unbind(T target) {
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
