/*
 * Adapts an Android View to the LifecycleBinder interface so presenters can tie Rx streams to that
 * view's lifetime; the view is held and handed to RxLifecycle whenever a transformer is requested.
 */
package com.syvavia.perform.common;

import android.support.annotation.NonNull;
import android.view.View;

import com.syvavia.common.rxlifecycle.LifecycleBinder;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

public class ViewLifecycleBinder implements LifecycleBinder {
  private View view;

  public ViewLifecycleBinder(View view) {
    this.view = view;
  }

  @NonNull
  @Override
  public <T> LifecycleTransformer<T> bindToLifecycle() {
    // RxLifecycle.bindView ends the stream when the view detaches from its window, so no callbacks
    // reach a detached view.
    return RxLifecycle.bindView(view);
  }
}
