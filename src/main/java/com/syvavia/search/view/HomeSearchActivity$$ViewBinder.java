/*
 * Binds the home search screen's toolbar, tab strip and pager into HomeSearchActivity after the
 * SearchActivity binding, and nulls them on unbind.
 */
package com.syvavia.search.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

public class HomeSearchActivity$$ViewBinder<T extends HomeSearchActivity> extends SearchActivity$$ViewBinder<T>
{
    @Override public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        View view;
        // R.id.toolbar is bound a second time here: the parent stores it as a Toolbar and this
        // line casts the same view to ColoredToolbar, so the layout's toolbar must be a
        // ColoredToolbar or castView fails.
        view = (android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'searchToolbar'");
        target.searchToolbar = (com.syvavia.eko.Views.ColoredToolbar) finder.castView(view, R.id.toolbar, "field 'searchToolbar'");
        view = (android.view.View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (android.support.design.widget.TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
        view = (android.view.View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (android.support.v4.view.ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    }

    @Override public void unbind(T target)
    {
        // Parent fields are cleared first, then these three.
        super.unbind(target);

        target.searchToolbar = null;
        target.tabs = null;
        target.pager = null;
    }
}
