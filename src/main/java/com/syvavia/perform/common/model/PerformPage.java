/*
 * Lists the two pages of the perform screen, each carrying the string resource used as its tab
 * title.
 */
package com.syvavia.perform.common.model;

import android.support.annotation.StringRes;

import com.syvavia.eko.R;

/**
 * Declaration order matters: the pager adapter uses values(), so STAFF is position 0 and
 * PERFORMANCE position 1.
 */
public enum PerformPage {
  STAFF(R.string.staff_tabbar),
  PERFORMANCE(R.string.performance_tabbar);

  @StringRes
  private final int title;

  PerformPage(@StringRes int title){
    this.title = title;
  }

  @StringRes
  public int getTitle() {
    return title;
  }
}
