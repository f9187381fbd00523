/*
 * Wires each view of a SearchResultsView to its field by resource id when bind runs, and drops
 * every one of those references again in unbind. Each lookup goes through the finder's
 * required-view search. The typed fields then also pass through castView, and the quoted field
 * name is used in the message if a view is missing or has the wrong type.
 */
package com.syvavia.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class SearchResultsView$$ViewBinder<T extends com.syvavia.search.view.SearchResultsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // resultsLayout and emptyLayout are plain View fields, so they need no castView step.
    view = finder.findRequiredView(source, R.id.view_search_results_layout, "field 'resultsLayout'");
    target.resultsLayout = view;
    view = finder.findRequiredView(source, R.id.view_search_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.view_search_empty_imageview, "field 'emptyImageView'");
    target.emptyImageView = finder.castView(view, R.id.view_search_empty_imageview, "field 'emptyImageView'");
    view = finder.findRequiredView(source, R.id.view_search_empty_textview, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.view_search_empty_textview, "field 'emptyTextView'");
    view = finder.findRequiredView(source, R.id.view_search_results_count_textview, "field 'resultsCountTextView'");
    target.resultsCountTextView = finder.castView(view, R.id.view_search_results_count_textview, "field 'resultsCountTextView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Nulls all six fields set in bind, so the target keeps no view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.resultsLayout = null;
    target.emptyLayout = null;
    target.emptyImageView = null;
    target.emptyTextView = null;
    target.resultsCountTextView = null;
    target.recyclerView = null;
  }
}
