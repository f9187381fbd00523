package com.syvavia.perform.common.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Pages of the performance chart (the grade visualisation pager). The tree has no chart page and
 * no performance data yet (the perform screens make no server call), so it has no pages.
 */
public class PerformanceChartPagerAdapter extends PagerAdapter {

    private final Context context;

    public PerformanceChartPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
