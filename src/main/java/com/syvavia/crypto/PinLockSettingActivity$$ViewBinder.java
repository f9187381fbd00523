/*
 * Binds the base activity's views first through the superclass, then finds the PIN container and
 * the touch-blocking view by id and stores them as plain Views; unbind clears the base fields and
 * then these two.
 */
package com.syvavia.crypto;

import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class PinLockSettingActivity$$ViewBinder<T extends PinLockSettingActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pin_lock_setting_layout, "field 'mPinLockLayout'");
    target.mPinLockLayout = view;
    view = finder.findRequiredView(source, R.id.ban_touch_even, "field 'mBanTouch'");
    target.mBanTouch = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mPinLockLayout = null;
    target.mBanTouch = null;
  }
}
