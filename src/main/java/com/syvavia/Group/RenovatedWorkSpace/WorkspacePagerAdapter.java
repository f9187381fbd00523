/*
 * Supplies a fixed list of workspace fragments to a view pager and builds each tab from a custom
 * layout for PagerSlidingTabStrip. Page count, titles and tags all come from the list passed in,
 * so position n maps to the n-th fragment. While tab views are built, the adapter keeps the view
 * of the tab whose title equals the workspace topic string, and enableBadges later toggles the
 * badge in that view alone. Calls made before the tabs exist do nothing. Selecting or deselecting
 * a tab switches its title between the network action color and the divider color.
 */
package com.syvavia.Group.RenovatedWorkSpace;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;
import com.syvavia.eko.Utils.Utilities;

import java.util.List;

class WorkspacePagerAdapter extends FragmentPagerAdapterExt implements PagerSlidingTabStrip.CustomTabProvider {


    /**
     * Holds the topic tab's view, set in getCustomTabView. It stays null if no tab title matches
     * the topic string.
     */
    private View tabLayout;
    private final Resources mResources;
    private final List<WSBaseFragment> mFragments;

    public WorkspacePagerAdapter(FragmentManager fm, Resources resources, List<WSBaseFragment> fragments) {
        super(fm);
        mResources = resources;
        mFragments = fragments;

    }

    @Override
    public WSBaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, but getItem and the title methods read the list directly
        // and assume it is non-null.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public String makeFragmentTag(int position) {
        // Tags come from each fragment itself rather than from its position.
        return mFragments.get(position).getSelfTag();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle(mResources);
    }

    /**
     * Lets a caller ask the fragment on a given page whether it can still scroll in the given
     * direction.
     */
    boolean canScrollVertically(int position, int direction) {
        return getItem(position).canScrollVertically(direction);
    }


    public void enableBadges(boolean enable) {
        if (tabLayout != null) {
            ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
            badge.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // Inflating with a null root means the root layout params from the XML are not applied
        // here.
        View tabLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.workspace_tab, null);

        TextView tabTitle = (TextView) tabLayout.findViewById(com.syvavia.R.id.title);
        ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
        Utilities.setBadgeColor(parent.getContext(), badge);
        // The badge starts hidden; enableBadges can show it later on the topic tab.
        badge.setVisibility(View.GONE);


        tabTitle.setTypeface(Font.RobotoMedium(parent.getContext()));
        // The title is upper-cased with the default locale.
        tabTitle.setText(mFragments.get(position).getTitle(mResources).toString().toUpperCase());


        // The match is exact text equality with this localized string, so if several tabs matched,
        // the last one built would be kept.
        String topicFragmentString = tabLayout.getContext().getResources().getString(R.string.workspace_topic);

        // Only the topic tab keeps a reference for badge toggling
        if (getPageTitle(position).equals(topicFragmentString))

            this.tabLayout = tabLayout;

        return tabLayout;
    }

    @Override
    public void tabSelected(View tabLayout) {
        TextView tabTitle = (TextView) tabLayout.findViewById(com.syvavia.R.id.title);
        tabTitle.setTextColor(CustomNetworkValues.ActionColor());
    }

    @Override
    public void tabUnselected(View tabLayout) {
        TextView tabTitle = (TextView) tabLayout.findViewById(com.syvavia.R.id.title);
        tabTitle.setTextColor(tabLayout.getContext().getResources().getColor(R.color.content_divider));
    }
}
