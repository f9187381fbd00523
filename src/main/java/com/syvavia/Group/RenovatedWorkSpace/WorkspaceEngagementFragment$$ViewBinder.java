/*
 * Copies the fragment's eight chart, navigation and KPI views out of an inflated layout into its
 * package-visible fields, and clears them again. bind looks up each view by its resource id with
 * findRequiredView, where the string names the field for error messages. castView then converts
 * the view to the field's declared type. unbind nulls the same eight fields so the fragment holds
 * no view references once its layout is gone. A binding added to the fragment needs a matching
 * line in both methods.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.github.mikephil.charting.charts.LineChart;

public class WorkspaceEngagementFragment$$ViewBinder<T extends com.syvavia.Group.RenovatedWorkSpace.WorkspaceEngagementFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A required view that is absent from the layout makes findRequiredView throw, so binding stops
   * before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.chart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.calendar, "field 'txtCalendar'");
    target.txtCalendar = finder.castView(view, R.id.calendar, "field 'txtCalendar'");
    view = finder.findRequiredView(source, R.id.progressResult, "field 'progressResult'");
    target.progressResult = finder.castView(view, R.id.progressResult, "field 'progressResult'");
    view = finder.findRequiredView(source, R.id.kpiTitle, "field 'kpiTitle'");
    target.kpiTitle = finder.castView(view, R.id.kpiTitle, "field 'kpiTitle'");
    view = finder.findRequiredView(source, R.id.kpiSubTitle, "field 'kpiSubTitle'");
    target.kpiSubTitle = finder.castView(view, R.id.kpiSubTitle, "field 'kpiSubTitle'");
    view = finder.findRequiredView(source, R.id.kpiDetail, "field 'kpiDetail'");
    target.kpiDetail = finder.castView(view, R.id.kpiDetail, "field 'kpiDetail'");
  }

  @Override public void unbind(final T target) {
    target.lineChart = null;
    target.back = null;
    target.next = null;
    target.txtCalendar = null;
    target.progressResult = null;
    target.kpiTitle = null;
    target.kpiSubTitle = null;
    target.kpiDetail = null;
  }
}
