/*
 * Feeds the perform ViewPager one fragment per PerformPage constant, taking tab titles from each
 * constant's string resource and creating a new fragment for a position when the pager asks for
 * one.
 */
package com.syvavia.perform.common.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvavia.perform.common.model.PerformPage;
import com.syvavia.perform.manager.view.fragment.PerformManagerFragment;
import com.syvavia.perform.staff.view.fragment.PerformStaffFragment;

public class PerformFragmentPagerAdapter extends FragmentStatePagerAdapter {
  /**
   * Cached once since values() returns a fresh array on each call; index equals page position.
   */
  private static final PerformPage[] STATIC_PERFORM_PAGE = PerformPage.values();
  private final Context context;

  public PerformFragmentPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override public int getCount() {
    return STATIC_PERFORM_PAGE.length;
  }

  @Override public CharSequence getPageTitle(int position) {
    // Position 1, for example, resolves PERFORMANCE's title resource through the context to the
    // displayed tab text.
    return context.getString(STATIC_PERFORM_PAGE[position].getTitle());
  }

  @Override public Fragment getItem(int position) {
    PerformPage performPage = STATIC_PERFORM_PAGE[position];
    // Stays null only if a constant matches neither branch, which the two current constants never
    // do.
    Fragment fragment = null;
    if (PerformPage.STAFF.equals(performPage)) {
      fragment = PerformManagerFragment.newInstance();
    } else if (PerformPage.PERFORMANCE.equals(performPage)) {
      fragment = PerformStaffFragment.newInstance();
    }
    return fragment;
  }
}
