/*
 * Known device types, each with the string the API sends and an icon drawable. Unrecognised
 * strings fall back to `UNKNOWN`.
 */
package com.syvavia.Models;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.syvavia.eko.R;

public enum DeviceType {
  UNKNOWN("unknown", R.drawable.ic_smartphone),
  ANDROID("android", R.drawable.ic_phone_android),
  IOS("ios", R.drawable.ic_phone_iphone);

  private final String mApiKey;
  private final int mIcon;

  DeviceType(@NonNull String apiKey, @DrawableRes int icon) {
    mApiKey = apiKey;
    mIcon = icon;
  }

  /**
   * Exact, case-sensitive match: "Android" or null both give `UNKNOWN`.
   */
  public static DeviceType fromApiString(String apiKey) {
    for (DeviceType deviceType : DeviceType.values()) {
      if (deviceType.mApiKey.equals(apiKey)) return deviceType;
    }

    return UNKNOWN;
  }

  @DrawableRes public int getIcon() {
    return mIcon;
  }
}
