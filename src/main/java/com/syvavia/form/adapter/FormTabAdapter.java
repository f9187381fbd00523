package com.syvavia.form.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.syvavia.form.fragments.InboxFragment;
import com.syvavia.form.fragments.SentFragment;

public class FormTabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    private String[] formTab;
    private int unreadInbox, unreadSent;
    private Context context;
    private View inboxTabLayout, sentTabLayout;

    public FormTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        formTab = context.getResources().getStringArray(R.array.FormsTab);
    }

    @Override
    public int getCount() {
        return formTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageTitleWithUnreadCount(position);
    }

    public void setUnreadCount(int unreadInbox, int unreadSent) {
        this.unreadInbox = unreadInbox;
        this.unreadSent = unreadSent;
        notifyDataSetChanged();
    }

    private String getPageTitleWithUnreadCount(int position) {
        if (position == 0) {
            boolean hasUnread = unreadInbox != 0;
            String title = formTab[position];

            if (hasUnread) {
                title += "(" + unreadInbox + ")";
            }

            if (inboxTabLayout != null) {
                enableBadges(hasUnread, inboxTabLayout);
            }
        } else if (position == 1) {
            boolean hasUnread = unreadSent != 0;
            String title = formTab[position];

            if (hasUnread) {
                title += "(" + unreadSent + ")";
            }

            if (sentTabLayout != null) {
                enableBadges(hasUnread, sentTabLayout);
            }
        }
        return formTab[position].toUpperCase();
    }

    public void enableBadges(boolean enable, View tabLayout) {
        if (tabLayout != null) {
            ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
            badge.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return formTab[position].equals(context.getString(R.string.forms_received)) ? InboxFragment.newInstance()
                : formTab[position].equalsIgnoreCase(context.getString(R.string.forms_sent)) ? SentFragment
                .newInstance()
                : InboxFragment.newInstance();
    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int position) {
        View tabLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workspace_tab, null);
        TextView tabTitle = (TextView) tabLayout.findViewById(com.syvavia.R.id.title);
        ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
        Utilities.setBadgeColor(viewGroup.getContext(), badge);
        badge.setVisibility(View.GONE);
        tabTitle.setTypeface(Font.RobotoMedium(viewGroup.getContext()));
        tabTitle.setText(getPageTitleWithUnreadCount(position));
        if (position == 0) {
            inboxTabLayout = tabLayout;
        } else {
            sentTabLayout = tabLayout;
        }
        return tabLayout;
    }

    @Override
    public void tabSelected(View tab) {
        TextView tabTitle = (TextView) tab.findViewById(com.syvavia.R.id.title);
        tabTitle.setTextColor(CustomNetworkValues.ActionColor());
    }

    @Override
    public void tabUnselected(View tab) {
        TextView tabTitle = (TextView) tab.findViewById(com.syvavia.R.id.title);
        tabTitle.setTextColor(tab.getContext().getResources().getColor(R.color.content_divider));
    }
}
