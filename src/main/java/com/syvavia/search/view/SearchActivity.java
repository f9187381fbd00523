/*
 * Provides the shared base for search screens: it puts an expanded, full-width search box into the
 * toolbar menu and turns each change of its text into a call to onQueryTextChange, which
 * subclasses override to run their search. The search view is created in onCreateOptionsMenu and
 * registered there and again on every onResume, with each subscription tied to the lifecycle
 * provider. Closing the screen skips the exit animation.
 */
package com.syvavia.search.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent;
import com.jakewharton.rxbinding.view.RxView;

import timber.log.Timber;

public abstract class SearchActivity extends BaseActivity
{
    /**
     * This is null until the options menu is created, and registerSearchView tolerates that.
     */
    private SearchView searchView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override protected int getActivityLayoutRes()
    {
        return R.layout.activity_search;
    }

    @Override protected void setupSupportActionBar(@NonNull final ActionBar actionBar)
    {
        super.setupSupportActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Subscribes again on every resume; before the options menu exists, searchView is null and
        // the call does nothing.
        registerSearchView(searchView);
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Integer.MAX_VALUE removes the width cap so the box can span the toolbar, and
        // onActionViewExpanded opens it without a tap on the icon.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.onActionViewExpanded();

        registerSearchView(searchView);

        return super.onCreateOptionsMenu(menu);
    }

    private void registerSearchView(@Nullable final SearchView view)
    {
        if (view != null)
        {
            // RxBinding emits the current text on subscribe and then each change, so the subclass
            // also receives the existing query each time a registration happens.
            RxSearchView
                    .queryTextChangeEvents(view)
                    .compose(getProvider().<SearchViewQueryTextEvent>bindToLifecycle())
                    .subscribe(new BaseObserver<SearchViewQueryTextEvent>()
                    {
                        @Override public void onNext(final SearchViewQueryTextEvent textView)
                        {
                            onQueryTextChange(String.valueOf(textView.queryText()));
                        }
                    });

            view.requestFocus();

            RxView.focusChanges(view)
                    .compose(getProvider().<Boolean>bindToLifecycle())
                    .subscribe(new BaseObserver<Boolean>()
                    {
                        @Override public void onNext(final Boolean hasFocus)
                        {
                            Timber.i("onNext hasFocus: %s, view.hasFocus: %s, view: %s", hasFocus, view.hasFocus(), view);
                        }
                    });
        }
    }

    /**
     * Does nothing by default; subclasses override it to act on each query.
     */
    protected void onQueryTextChange(final String value)
    {
    }

    @Override public void finish()
    {
        super.finish();
        // Passing zero for both resource IDs means no exit animation plays when the screen closes.
        overridePendingTransition(0, 0);
    }
}
