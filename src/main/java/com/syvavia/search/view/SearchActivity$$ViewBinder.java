/*
 * Binds SearchActivity's toolbar field after the BaseActivity bindings and clears it on unbind;
 * the contact and home binders extend this one, so the toolbar is bound for them too.
 */
package com.syvavia.search.view;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T>
{
    @Override public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        View view;
        view = (android.view.View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        // castView fails if the view under R.id.toolbar is not a support Toolbar.
        target.toolbar = (android.support.v7.widget.Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override public void unbind(T target)
    {
        super.unbind(target);

        target.toolbar = null;
    }
}
