/*
 * Hosts three leaderboard tabs, daily, weekly and all-time, either for one group or with no group,
 * in a ViewPager linked to a TabLayout. startInstance passes the group id and name as intent
 * extras. onCreate builds the fragments from the id, and initView then sets the toolbar title from
 * the name and attaches the pager adapter, opening on the weekly tab.
 */
package com.syvavia.unlock.collaboration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;

import java.util.ArrayList;
import java.util.List;

public class CollborationBoardActivity extends BaseActivity {

    @Bind(R.id.tabs) TabLayout tabs;
    @Bind(R.id.view_pager) ViewPager viewPager;

    CollaborationPagerAdapter adapter;
    /**
     * The list order sets the tab order: daily, weekly, all-time.
     */
    List<Fragment> fragments;

    public static void startInstance(Context context, String gid, String group_name) {
        Intent intent = new Intent(context, CollborationBoardActivity.class);
        intent.putExtra("com.syvavia.eko.GROUP_ID", gid);
        intent.putExtra("com.syvavia.eko.GROUP_NAME", group_name);
        context.startActivity(intent);
    }

    /**
     * Adds no extras, so both read as null: the fragments are created without a group and the
     * toolbar shows the general title.
     */
    public static void startInstance(Context context) {
        Intent intent = new Intent(context, CollborationBoardActivity.class);
        context.startActivity(intent);
    }

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView uses the bound tabs and viewPager, so it comes after the base onCreate.
        super.onCreate(savedInstanceState);
        String gid = getIntent().getStringExtra("com.syvavia.eko.GROUP_ID");
        // addFragments has to run before initView, because the pager adapter is given the
        // fragments list.
        addFragments(gid);
        initView();
    }

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_unlock_collaboration_board;
    }

    // Periods in milliseconds: one day, one week, and 0 for all time
    private void addFragments(@Nullable String gid) {
        fragments = new ArrayList<>();
        // A null gid picks the overload that stores no gid, so each fragment requests the board
        // with no group.
        if (gid == null) {
            fragments.add(CollaborationFragment.newInstance(86400000));
            fragments.add(CollaborationFragment.newInstance(604800000));
            fragments.add(CollaborationFragment.newInstance(0));
        } else {
            fragments.add(CollaborationFragment.newInstance(gid, 86400000));
            fragments.add(CollaborationFragment.newInstance(gid, 604800000));
            fragments.add(CollaborationFragment.newInstance(gid, 0));
        }
    }

    private void presentToolbar() {
        String group_name = getIntent().getStringExtra("com.syvavia.eko.GROUP_NAME");
        String title;
        // Without a group name the plain title is used; otherwise the name is inserted into the
        // group title format.
        if (group_name == null) {
            title = getString(R.string.unlock_leaderboard_title);
        } else {
            title = getString(R.string.unlock_leaderboard_group_title, group_name);
        }
        // The layout's toolbar view has to be a ColoredToolbar for this cast and the calls that
        // follow.
        ColoredToolbar toolbar = (ColoredToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.disableUnderline();
        toolbar.setTitle(title);
        toolbar.colorizeIcons();
    }

    private void initView() {
        presentToolbar();
        adapter = new CollaborationPagerAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(adapter);
        // Index 1 is the second fragment added, the weekly board.
        viewPager.setCurrentItem(1);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // TabLayout takes the tab labels from the pager adapter's page titles.
        tabs.setupWithViewPager(viewPager);
    }
}
