/*
 * Wires the commendation panel's views and taps to a CommendationView. bind finds each view by id,
 * casts it to the field's declared type and stores it. The redeem button is both stored and given
 * a click listener that calls didClickRedeem, while the see-more view only gets a listener that
 * calls didClickThumbsupSeemore. unbind nulls the ten stored fields but leaves both listeners
 * attached.
 */
package com.syvavia.UserProfile.commedationView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.TintedProgressBar;

public class CommendationView$$ViewBinder<T extends CommendationView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id makes findRequiredView fail, and the quoted text
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.redeem_text, "field 'userRedeemablePointTextView'");
    target.userRedeemablePointTextView = finder.castView(view, R.id.redeem_text, "field 'userRedeemablePointTextView'");
    view = finder.findRequiredView(source, R.id.total_point_textview, "field 'userTotalPointTextView'");
    target.userTotalPointTextView = finder.castView(view, R.id.total_point_textview, "field 'userTotalPointTextView'");
    view = finder.findRequiredView(source, R.id.thumbs_up_recylcerview, "field 'commendationRecylclerView'");
    target.commendationRecylclerView = finder.castView(view, R.id.thumbs_up_recylcerview, "field 'commendationRecylclerView'");
    view = finder.findRequiredView(source, R.id.thumbs_up_redeem_button, "field 'redeemButtonContainer' and method 'didClickRedeem'");
    target.redeemButtonContainer = finder.castView(view, R.id.thumbs_up_redeem_button, "field 'redeemButtonContainer'");
    // DebouncingOnClickListener drops a click that follows another before the first is handled, so
    // a quick double tap opens the redeem page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickRedeem();
      }
    });
    view = finder.findRequiredView(source, R.id.thummbsup_progressbar, "field 'thumbsUpProgressBar'");
    target.thumbsUpProgressBar = finder.castView(view, R.id.thummbsup_progressbar, "field 'thumbsUpProgressBar'");
    view = finder.findRequiredView(source, R.id.error_textview, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_textview, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.thumbs_up_header_textview, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.thumbs_up_header_textview, "field 'headerTextView'");
    view = finder.findRequiredView(source, R.id.view_all_textview, "field 'viewAllTextView'");
    target.viewAllTextView = finder.castView(view, R.id.view_all_textview, "field 'viewAllTextView'");
    view = finder.findRequiredView(source, R.id.thumbs_up_imageview, "field 'thumbsupImageView'");
    target.thumbsupImageView = finder.castView(view, R.id.thumbs_up_imageview, "field 'thumbsupImageView'");
    // The underline is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.relativeLayout4, "field 'thumbsupUnderline'");
    target.thumbsupUnderline = view;
    // This view has no field. It is looked up only to attach the listener, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.thumbs_up_see_more_view, "method 'didClickThumbsupSeemore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.didClickThumbsupSeemore();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on their views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.userRedeemablePointTextView = null;
    target.userTotalPointTextView = null;
    target.commendationRecylclerView = null;
    target.redeemButtonContainer = null;
    target.thumbsUpProgressBar = null;
    target.errorTextView = null;
    target.headerTextView = null;
    target.viewAllTextView = null;
    target.thumbsupImageView = null;
    target.thumbsupUnderline = null;
  }
}
