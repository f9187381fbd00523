/*
 * Connects the views of a ForumActivity to its fields and click handlers, after the base binder
 * has done the same for its own fields. bind looks up each view id in source, casts it to the
 * field's type where needed and stores it on the target. For five views it also attaches a
 * listener that forwards taps to a method on the target. unbind later clears the fields that bind
 * set, so bind must run before the activity touches any of these fields.
 */
package com.syvavia.unlock.forum;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class ForumActivity$$ViewBinder<T extends ForumActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own views first, so the base fields are ready before this subclass
    // assigns its fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from source; the quoted description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.topics_recylcerview, "field 'topicsRecylcerView'");
    // castView converts the view to the declared field type, and reports a type mismatch with the
    // same description.
    target.topicsRecylcerView = finder.castView(view, R.id.topics_recylcerview, "field 'topicsRecylcerView'");
    view = finder.findRequiredView(source, R.id.forum_scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.forum_scrollview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.background_imageview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.background_imageview, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.title_textview, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textview, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.subtitle_textview, "field 'subTitleTextView'");
    target.subTitleTextView = finder.castView(view, R.id.subtitle_textview, "field 'subTitleTextView'");
    view = finder.findRequiredView(source, R.id.custom_bar_bg, "field 'actionBarBg'");
    // actionBarBg is declared as a plain View, so no cast is needed; the same holds for
    // mSheetView, mOverlayView and welcomeLayout.
    target.actionBarBg = view;
    view = finder.findRequiredView(source, R.id.create_chat_fab, "field 'mAnimatedFab'");
    target.mAnimatedFab = finder.castView(view, R.id.create_chat_fab, "field 'mAnimatedFab'");
    view = finder.findRequiredView(source, R.id.button_create_topic, "field 'createFab'");
    target.createFab = finder.castView(view, R.id.button_create_topic, "field 'createFab'");
    view = finder.findRequiredView(source, R.id.sheet_create_topic, "field 'mSheetView'");
    target.mSheetView = view;
    view = finder.findRequiredView(source, R.id.create_layout, "field 'mCreateLayout'");
    target.mCreateLayout = finder.castView(view, R.id.create_layout, "field 'mCreateLayout'");
    view = finder.findRequiredView(source, R.id.sheet_overlay, "field 'mOverlayView'");
    target.mOverlayView = view;
    // This one view is both a field and a click target, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.leaderboard_view, "field 'leaderBoardView' and method 'didClickLeaderBoard'");
    target.leaderBoardView = finder.castView(view, R.id.leaderboard_view, "field 'leaderBoardView'");
    // The debouncing listener drops taps that arrive in quick succession, so a double tap calls
    // the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickLeaderBoard();
        }
      });
    view = finder.findRequiredView(source, R.id.welcome_layout, "field 'welcomeLayout'");
    target.welcomeLayout = view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    // The remaining ids are looked up only to attach click handlers; no field on the target holds
    // them.
    view = finder.findRequiredView(source, R.id.question_sheet, "method 'didClickCreateQuestion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickCreateQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.poll_sheet, "method 'didClickCreatePollQuestion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickCreatePollQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.share_sheet, "method 'didClickCreateSharing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickCreateSharing();
        }
      });
    view = finder.findRequiredView(source, R.id.imageView9, "method 'didClickBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.leader_board_header, "method 'didClickLeaderBoardDesc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.didClickLeaderBoardDesc();
        }
      });
  }

  /**
   * The base unbind runs first, then every field that bind assigned is reset to null so the
   * activity no longer points at its views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.topicsRecylcerView = null;
    target.scrollView = null;
    target.imageView = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.actionBarBg = null;
    target.mAnimatedFab = null;
    target.createFab = null;
    target.mSheetView = null;
    target.mCreateLayout = null;
    target.mOverlayView = null;
    target.leaderBoardView = null;
    target.welcomeLayout = null;
    target.spinner = null;
  }
}
