/*
 * Supplies the two pages of a tabbed screen: position 0 is the server map under the server tab
 * title, and every other position gives the device list under the devices tab title. getItem
 * builds a new fragment on each call.
 */
package com.syvavia.security.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvavia.eko.R;
import com.syvavia.security.fragment.DeviceListFragment;
import com.syvavia.security.fragment.ServerMapFragment;

public class SecurityPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public SecurityPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mContext.getString(R.string.server_tab) : mContext.getString(R.string.devices_tab);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ServerMapFragment() : new DeviceListFragment();
    }

    @Override
    public int getCount() {
        // Must stay in step with the two-way choice in getPageTitle and getItem.
        return 2;
    }
}
