package com.syvavia.security.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.eko.R;
import com.syvavia.security.adapter.SecurityPagerAdapter;

/**
 * The security screen of the More menu: tabs for the server connection map and the device list.
 */
public class SecurityFragment extends EkoFragment {

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_security;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
        // The child fragment manager owns the pages, so they go away with this fragment.
        pager.setAdapter(new SecurityPagerAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(pager);

        int themeColor = CustomNetworkValues.ActionColor();
        tabs.setSelectedTabIndicatorColor(themeColor);
        tabs.setTabTextColors(getResources().getColor(R.color.inactive_color), themeColor);
    }
}
