package com.syvavia.unlock.collaboration;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvavia.eko.R;

import java.util.List;

/**
 * The three leaderboard pages of the collaboration board, in the order the activity adds them:
 * the last day, the last week and all time.
 */
public class CollaborationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles, one per page in page order.
     */
    private static final int[] TITLES = {
            R.string.task_general_today, R.string.task_general_this_week, R.string.general_all};

    private final Context context;
    private final List<Fragment> fragments;

    public CollaborationPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? context.getString(TITLES[position]) : null;
    }
}
