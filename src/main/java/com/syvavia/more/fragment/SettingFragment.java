/*
 * Shows the settings screen built from activity_settings. onViewCreated tints the section headers,
 * dividers, icons and pin-lock switch, then fills the about and version texts. onStart shows or
 * hides rows according to CustomNetworkValues, and onResume syncs the pin-lock switch with the
 * stored pin. The click and checked-change handlers bound through ButterKnife start activities,
 * open URLs in custom tabs or show a logout confirmation. The lifecycle methods read the bound
 * view fields directly, so they depend on binding having run first.
 */
package com.syvavia.more.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syvavia.App.AccountManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.Login.TutorialActivity;
import com.syvavia.Login.TutorialPracharathActivity;
import com.syvavia.Settings.AccountActivity;
import com.syvavia.UserProfile.ProfileSettingsActivity;
import com.syvavia.admin.intent.OpenAdminPanelIntent;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.common.customtabs.CustomTabs;
import com.syvavia.crypto.PinLock;
import com.syvavia.eko.Activities.NotificationActivity;
import com.syvavia.eko.Fragments.ConfirmDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.eko.intent.PinLockSettingIntent;

public class SettingFragment extends EkoFragment {
	/**
	 * Mirrors whether a pin is stored and is refreshed on each onResume. The switch handler
	 * compares against it to tell a real toggle from the switch being reset to the stored state.
	 */
	boolean pinLockEnabled = false;
	@Bind(R.id.toolbar)
	ColoredToolbar toolbar;
	@Bind(R.id.setting_account_icon)
	ImageView accountIcon;
	@Bind(R.id.settings_account_divider)
	View accountDivider;
	@Bind(R.id.setting_account_header_text)
	TextView accountHeaderTextView;
	@Bind(R.id.setting_system_icon)
	ImageView systemIcon;
	@Bind(R.id.settings_system_divider)
	View systemDivider;
	@Bind(R.id.setting_system_header_text)
	TextView systemHeaderTextView;
	@Bind(R.id.setting_support_icon)
	ImageView supportIcon;
	@Bind(R.id.settings_support_divider)
	View supportDivider;
	@Bind(R.id.setting_support_header_text)
	TextView supportHeaderTextView;
	@Bind(R.id.about_textview)
	TextView aboutTextView;

	@Bind(R.id.pin_lock_switch)
	SwitchCompat pinlockSwitch;
	@ColorInt
	int primaryColor;
	@Bind(R.id.admin_panel_view)
	View adminPanelView;
	@Bind(R.id.customer_view)
	View customerSupportView;
	@Bind(R.id.desktop_view)
	View desktopLinkView;
	@Bind(R.id.faq_view)
	View faqView;
	@Bind(R.id.powered_by_container)
	View poweredByView;
	@Bind(R.id.version_textview)
	TextView versionTextView;


	@Override
	protected int getFragmentLayoutRes() {
		return R.layout.activity_settings;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		toolbar.setVisibility(View.GONE);
		// The layout resource comes from com.syvavia.eko.R, but the app name below comes from
		// com.syvavia.R, a different R class.
		primaryColor = getResources().getColor(R.color.theme_color);
		colorizeViews();
		String currentApp = getString(com.syvavia.R.string.app_name);
		aboutTextView.setText(getString(R.string.settings_about, currentApp));

		versionTextView.setText(String.format(getString(R.string.profile_version_s), "7.9.0 - 1490674711 (706dec5)"));
	}

	@Override
	public void onStart() {
		super.onStart();
		validateCustomView();
	}


	private void colorizeViews() {
		// Alpha 77 out of 255 gives the action colour at about 30% opacity (77 / 255 ≈ 0.30), so
		// the switch track reads lighter than the thumb.
		int inActive = ColorUtils.setAlphaComponent(CustomNetworkValues.ActionColor(), 77);
		View[] dividers = new View[]{accountDivider, systemDivider, supportDivider};
		ImageView[] icons = new ImageView[]{accountIcon, systemIcon, supportIcon};
		TextView[] headers = new TextView[]{accountHeaderTextView, systemHeaderTextView, supportHeaderTextView};
		// Each section's divider, header and icon all get the theme colour, applied as background,
		// text colour and colour filter respectively.
		Colorizer.apply(ColorType.THEME_COLOR).toBackground().on(dividers);
		Colorizer.apply(ColorType.THEME_COLOR).toTextColor().on(headers);
		Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(icons);

		pinlockSwitch.getThumbDrawable().setColorFilter(ColorFilters.ActionColor());
		// SRC_ATOP keeps the track's shape and paints the translucent colour over it.
		pinlockSwitch.getTrackDrawable().setColorFilter(new PorterDuffColorFilter(inActive, PorterDuff.Mode.SRC_ATOP));
	}

	private void validateCustomView() {
		// This runs from onStart rather than onViewCreated, so these flags are re-read each time
		// the fragment starts again. The admin row appears only when managing the network is
		// allowed, and the powered-by block only when CustomNetworkValues asks for it.
		adminPanelView.setVisibility(CustomNetworkValues.isAllowManageMyNetwork() ? View.VISIBLE : View.GONE);
		customerSupportView.setVisibility(View.VISIBLE);
		desktopLinkView.setVisibility(View.GONE);
		faqView.setVisibility(View.GONE);
		poweredByView.setVisibility(CustomNetworkValues.isShowPoweredByEko() ? View.VISIBLE : View.GONE);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The key store's value counts as a pin lock only when it is non-empty; a null or empty
		// result means no pin.
		String pinLockString = PinLock.keyStore(getContext()).get();
		pinLockEnabled = !TextUtils.isEmpty(pinLockString);
		// setChecked fires onPinLockSwithchChange only when the state actually changes. Even then
		// isChecked equals the just-set pinLockEnabled, so no settings screen opens.
		pinlockSwitch.setChecked(pinLockEnabled);
	}

	@OnClick(R.id.profile_view)
	public void onProfileViewClick() {
		startActivity(new Intent(getContext(), ProfileSettingsActivity.class));
	}

	@OnClick(R.id.password_view)
	public void onPasswordViewClick() {
		startActivity(new Intent(getContext(), AccountActivity.class));
	}

	@OnClick(R.id.admin_panel_view)
	public void onAdminPanelViewClick() {
		// The admin panel opens on the network's login URL.
		String loginUrl = CustomNetworkValues.loginUrl();
		Intent intent = new OpenAdminPanelIntent(getContext()).withUrl(loginUrl);
		startActivity(intent);
	}

	@OnClick(R.id.desktop_view)
	public void onDesktopViewClick() {
		String deskTopAppUrl = CustomNetworkValues.dektopAppUrl();
		CustomTabs.launchUrl(getActivity(), Uri.parse(deskTopAppUrl));
	}

	@OnClick(R.id.software_update_view)
	public void onSoftwareUpdateViewClick() {
	}

	@OnClick(R.id.notifcation_view)
	public void onNotificationViewClick() {
		startActivity(new Intent(getContext(), NotificationActivity.class));
	}

	@OnClick(R.id.pinlock_view)
	public void onPinLockViewClick() {
		// Toggling runs the same checked-change handler as tapping the switch, so the whole row
		// and the switch behave alike.
		pinlockSwitch.toggle();
	}

	@OnCheckedChanged(R.id.pin_lock_switch)
	public void onPinLockSwithchChange(boolean isChecked) {

		// Example: no pin is stored, so pinLockEnabled is false. The user flips the switch on,
		// isChecked is true, the values differ and PinLockSettingIntent starts. The switch stays
		// flipped until onResume resets it to what was actually stored.
		if (pinLockEnabled != isChecked) {
			PinLockSettingIntent intent = new PinLockSettingIntent(getContext());
			startActivity(intent);
		}
	}

	@OnClick(R.id.faq_view)
	public void onFaqViewClick() {
		CustomTabs.launchUrl(getActivity(), Uri.parse(CustomNetworkValues.faqUrl()));
	}

	@OnClick(R.id.customer_view)
	public void onCustomerViewClick() {
		CustomTabs.launchUrl(getActivity(), Uri.parse(CustomNetworkValues.supportCentreUrl()));
	}

	@OnClick(R.id.about_view)
	public void onAboutViewClick() {
	}

	@OnClick(R.id.tutorial_view)
	public void onTutorialViewClick() {
		Intent intent = new Intent(getContext(), TutorialActivity.class);
		if ("pim".equals("pracharath")) {
			intent = new Intent(getContext(), TutorialPracharathActivity.class);
		}
		startActivity(intent);
	}


	@OnClick(R.id.logout_view)
	public void onLogoutViewClick() {
		ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.ConfirmDialogCallback() {
			@Override
			public void run() {
				// doConfirm is read from the callback, so logout runs only when the dialog reports
				// a confirmation; otherwise nothing happens.
				if (doConfirm) {
					AccountManager.getInstance().logout(SettingFragment.this.getContext());
				}
			}
		}, getString(R.string.general_logout_dialog_title), getString(R.string.general_logout));
		// The tag identifies this dialog in the activity's support fragment manager.
		dialog.show(getActivity().getSupportFragmentManager(), "com.syvavia.eko.ConfirmDialog");
	}

}
