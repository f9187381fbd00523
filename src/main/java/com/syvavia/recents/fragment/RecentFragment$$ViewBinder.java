/*
 * Looks up each view of RecentFragment's layout by resource ID, stores it in the matching fragment
 * field and attaches click listeners that call the fragment's handler methods. `bind` must run on
 * an inflated view tree that contains every listed ID before the fragment touches any of these
 * fields. `unbind` sets the same fields back to null, so those fields are usable only between the
 * two calls.
 */
package com.syvavia.recents.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.AnimatedFabFrameLayout;
import com.gordonwong.materialsheetfab.DimOverlayFrameLayout;

/**
 * T is the concrete fragment type, so the anonymous listeners can call the handler methods on
 * `target` directly without a cast.
 */
public class RecentFragment$$ViewBinder<T extends RecentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and the listener after each lookup attaches to
    // whatever `view` holds at that moment, so a lookup must come before its `setOnClickListener`.
    View view;
    // ButterKnife's `findRequiredView` throws when the ID is absent from `source`, and the quoted
    // description names the member in that error. A layout missing any of these IDs fails here
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    // `castView` converts the found View to the field's declared type, such as TabLayout here, and
    // reports the same description if the view has a different class.
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.overlay = finder.castView(view, R.id.overlay, "field 'overlay'");
    view = finder.findRequiredView(source, R.id.create_button, "field 'createButton'");
    target.createButton = finder.castView(view, R.id.create_button, "field 'createButton'");
    view = finder.findRequiredView(source, R.id.create_layout2, "field 'createLayout'");
    target.createLayout = finder.castView(view, R.id.create_layout2, "field 'createLayout'");
    view = finder.findRequiredView(source, R.id.animation_layout, "field 'animationLayout'");
    target.animationLayout = finder.castView(view, R.id.animation_layout, "field 'animationLayout'");
    view = finder.findRequiredView(source, R.id.create_card, "field 'createCard'");
    target.createCard = finder.castView(view, R.id.create_card, "field 'createCard'");
    // When one view backs both a field and a click handler, the description names both, so a
    // missing view reports every member it affects.
    view = finder.findRequiredView(source, R.id.broadcast_sheet, "field 'broadcastSheet' and method 'onCreateBroadcast'");
    target.broadcastSheet = finder.castView(view, R.id.broadcast_sheet, "field 'broadcastSheet'");
    // DebouncingOnClickListener drops further clicks posted before the first one is handled, so a
    // fast double tap opens the create screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateBroadcast();
      }
    });
    view = finder.findRequiredView(source, R.id.form_sheet, "field 'formSheet' and method 'onCreateForm'");
    target.formSheet = finder.castView(view, R.id.form_sheet, "field 'formSheet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateForm();
      }
    });
    view = finder.findRequiredView(source, R.id.task_sheet, "field 'taskSheet' and method 'onCreateTask'");
    target.taskSheet = finder.castView(view, R.id.task_sheet, "field 'taskSheet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTask();
      }
    });
    view = finder.findRequiredView(source, R.id.pendingCountView, "field 'pendingCountView' and method 'onClickPending'");
    // The field is declared as plain View, so no cast is needed, and any view class in the layout
    // is accepted.
    target.pendingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPending();
      }
    });
    view = finder.findRequiredView(source, R.id.pendingCount, "field 'pendingCount'");
    target.pendingCount = finder.castView(view, R.id.pendingCount, "field 'pendingCount'");
    view = finder.findRequiredView(source, R.id.arrowRight, "field 'arrowRight'");
    target.arrowRight = finder.castView(view, R.id.arrowRight, "field 'arrowRight'");
    view = finder.findRequiredView(source, R.id.pending_task_container, "field 'pendingTaskContainer' and method 'onClickPendingTask'");
    target.pendingTaskContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPendingTask();
      }
    });
    view = finder.findRequiredView(source, R.id.pending_task_count, "field 'pendingTaskTextview'");
    target.pendingTaskTextview = finder.castView(view, R.id.pending_task_count, "field 'pendingTaskTextview'");
    // This view and the next two have click handlers but no field, so `unbind` has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.direct_sheet, "method 'onCreateDirectMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateDirectMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.group_sheet, "method 'onCreateGroupChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateGroupChat();
      }
    });
    view = finder.findRequiredView(source, R.id.workspace_sheet, "method 'onCreateWorkspace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateWorkspace();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // All 15 fields set in `bind` are cleared here. The click listeners stay attached to their
    // views and still refer to `target`.
    target.tabs = null;
    target.pager = null;
    target.overlay = null;
    target.createButton = null;
    target.createLayout = null;
    target.animationLayout = null;
    target.createCard = null;
    target.broadcastSheet = null;
    target.formSheet = null;
    target.taskSheet = null;
    target.pendingCountView = null;
    target.pendingCount = null;
    target.arrowRight = null;
    target.pendingTaskContainer = null;
    target.pendingTaskTextview = null;
  }
}
