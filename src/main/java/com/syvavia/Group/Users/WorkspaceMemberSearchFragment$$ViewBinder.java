/*
 * Connects WorkspaceMemberSearchFragment to its inflated layout through ButterKnife. bind looks up
 * the search field, the progress view, the clear button and the back button by id, and stores them
 * in the fragment's fields. It also wires the two buttons to the fragment's click handlers, and
 * unbind nulls the same fields.
 */
package com.syvavia.Group.Users;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvavia.eko.R;

public class WorkspaceMemberSearchFragment$$ViewBinder<T extends WorkspaceMemberSearchFragment>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so all four
        // views must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
        target.searchBar = (EditText) finder.castView(view, R.id.searchBar, "field 'searchBar'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = view;
        view = (View) finder.findRequiredView(source, R.id.clearSearch, "field 'clearSearch' and method 'didClickClearSearch'");
        target.clearSearch = (ImageView) finder.castView(view, R.id.clearSearch, "field 'clearSearch'");
        // The listener holds the final target, so each tap on the clear button calls
        // didClickClearSearch on that same fragment.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.didClickClearSearch();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.backSearch, "field 'backSearch' and method 'didClickBackSearch'");
        target.backSearch = (ImageView) finder.castView(view, R.id.backSearch, "field 'backSearch'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.didClickBackSearch();
            }
        });
    }

    @Override
    public void unbind(T target$)
    {
        target$.searchBar = null;
        target$.progressBar = null;
        target$.clearSearch = null;
        target$.backSearch = null;
    }

}
