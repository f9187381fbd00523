/*
 * Supplies the task tabs to a pager. Each position maps through TABS to one filter type, which
 * yields both the tab title, read as a string resource via Eko.get(), and a new TaskInnerFragment
 * for that filter.
 */
package com.syvavia.task.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvavia.App.Eko;
import com.syvavia.task.model.TaskFilterType;
import com.syvavia.task.ui.fragment.TaskInnerFragment;

public class TaskTabAdapter extends FragmentPagerAdapter {

    /**
     * Order here is the tab order; getCount follows its length.
     */
    private static final TaskFilterType[] TABS = new TaskFilterType[] {
            TaskFilterType.MY_TASK,
            TaskFilterType.ASSIGN_TO_OTHERS,
            TaskFilterType.READY_TO_APPROVE,
            TaskFilterType.COMPLETED,
    };

    public TaskTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TABS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Eko.get().getString(TABS[position].getTitleStringRes());
    }

    @Override
    public Fragment getItem(int position) {
        return TaskInnerFragment.newInstance(TABS[position]);
    }
}
