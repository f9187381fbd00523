/*
 * Top-level task screen, made of a tab strip over a ViewPager of task pages, a floating button
 * that opens task creation, and a search action in the options menu. Once the view exists it
 * builds and colours the tabs, logs the tab visit and starts Task.processSortFieldAsync. A button
 * click reaches onCreateTaskClick through the binder, which debounces it. The search item is
 * handled in onOptionsItemSelected, and any other item goes to the base fragment.
 */
package com.syvavia.task.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.TaskCreateIntent;
import com.syvavia.task.model.Task;
import com.syvavia.task.ui.TaskTabAdapter;
import com.syvavia.task.ui.activity.TaskSearchActivity;

public class TaskFragment extends EkoFragment {

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.button_create_task)
    FloatingActionButton fab;


    private TaskTabAdapter taskTabAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupTabs reads pager, tabs and fab, so all three must already be bound when it runs
        // here.
        setupTabs();

        Analytics.getInstance().sendEvent("ClickTaskTab");
        Task.processSortFieldAsync();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_task;
    }

    /**
     * The adapter must be set on the pager before setupWithViewPager, which builds one tab for
     * each adapter page. Passing the child fragment manager scopes any fragments the adapter adds
     * to this fragment. The tab indicator and selected tab text use the action colour, unselected
     * text uses a fixed colour, and the button uses the theme colour.
     */
    private void setupTabs() {
        int themeColor = CustomNetworkValues.ActionColor();
        taskTabAdapter = new TaskTabAdapter(getChildFragmentManager());
        pager.setAdapter(taskTabAdapter);
        tabs.setupWithViewPager(pager);

        tabs.setSelectedTabIndicatorColor(themeColor);
        tabs.setTabTextColors(getResources().getColor(R.color.inactive_color), themeColor);
        fab.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
    }

    @OnClick (R.id.button_create_task)
    public void onCreateTaskClick() {
        // Tags the event with its origin before opening the create screen.
        Analytics.getInstance().sendEvent("ClickCreateTask", "origin", "Task Tab");
        startActivity(new TaskCreateIntent(getContext()));
    }


    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        final int itemId = item.getItemId();
        if (R.id.action_contacts_search == itemId) {
            final Activity activity = getActivity();
            final Intent searchIntent = new Intent(activity, TaskSearchActivity.class);
            // Zero enter and exit animation ids open the search screen with no transition.
            final Bundle searchActivityAnimation = ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0).toBundle();
            ActivityCompat.startActivity(activity, searchIntent, searchActivityAnimation);
            // true marks the search item as consumed; every other item falls through to the base
            // class.
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }

        return status;
    }

}
