/*
 * Compound view that inflates a pager layout into itself, binds its ViewPager and attaches a
 * performance chart pager adapter; every constructor runs the same setup.
 */
package com.syvavia.perform.common.view.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.perform.common.view.PerformanceChartView;
import com.syvavia.perform.common.view.adapter.PerformanceChartPagerAdapter;

public class PerformanceChart extends PerformBaseCustomView implements PerformanceChartView {
  @Bind(R.id.pager) ViewPager pager;

  /**
   * Created once in init and owned by this view for its lifetime.
   */
  private PerformanceChartPagerAdapter gradeVisualizationPagerAdapter;

  public PerformanceChart(Context context) {
    super(context);
    init();
  }

  public PerformanceChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PerformanceChart(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init(){
    // Passing this as root attaches the inflated children directly to this LinearLayout.
    inflate(getContext(), R.layout.view_grade_visualization, this);

    // Binding must follow inflation, since the pager view only exists afterwards; setAdapter below
    // would otherwise hit a null pager.
    ButterKnife.bind(this);

    gradeVisualizationPagerAdapter = new PerformanceChartPagerAdapter(getContext());
    pager.setAdapter(gradeVisualizationPagerAdapter);
  }
}
