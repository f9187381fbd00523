package com.syvavia.recents.renderer.common;

import butterknife.ButterKnife;

/**
 * Binder base of the recents row binders (PrivateGroupRenderer$$ViewBinder and
 * PublicGroupRenderer$$ViewBinder call super first). GroupRenderer binds no views of its own, so
 * there is nothing to bind or clear here.
 */
public class GroupRenderer$$ViewBinder<T extends GroupRenderer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
