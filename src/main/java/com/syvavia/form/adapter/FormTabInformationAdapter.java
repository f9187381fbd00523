/*
 * Pages one form's information and comments, with tab titles from a string array. Both fragments
 * are created once in the constructor and returned again on every getItem call. As
 * PagerSlidingTabStrip's custom tab provider it inflates each tab view and keeps the view of the
 * second tab. enableBadges and isUnreadConment use that view to toggle and read an unread badge.
 * Title colors change on select and unselect.
 */
package com.syvavia.form.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.syvavia.form.fragments.FormCommentFragment;
import com.syvavia.form.fragments.FormInformationFragment;

public class FormTabInformationAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    private String[] formTab;
    private Context context;
    private Fragment formInformationFragment, formCommentFragment;
    private View tabLayout;

    public FormTabInformationAdapter(FragmentManager fm, Context context, String formId) {
        super(fm);
        this.context = context;
        // The page count and titles both come from this array, so adding an entry adds a page.
        formTab = context.getResources().getStringArray(R.array.FormsInformationTab);
        formInformationFragment = FormInformationFragment.newInstance(formId);
        formCommentFragment = FormCommentFragment.newInstance(formId);
    }

    @Override
    public int getCount() {
        return formTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return formTab[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are matched by title text rather than index; a title equal to neither string falls
        // back to the information fragment.
        return formTab[position].equals(context.getString(R.string.forms_form)) ? formInformationFragment :
                formTab[position].equals(context.getString(R.string.forms_comments)) ? formCommentFragment :
                        formInformationFragment;
    }

    /**
     * Does nothing until getCustomTabView has built the second tab's view.
     */
    public void enableBadges(boolean enable) {
        if (tabLayout != null) {
            ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
            badge.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true before the tab view exists. After that it uses isShown, which is also false
     * while the tab or any parent is hidden.
     */
    public boolean isUnreadConment() {
        if (tabLayout != null) {
            ImageView badge = (ImageView) tabLayout.findViewById(R.id.badge);
            return badge.isShown();
        }

        return true;
    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int position) {
        View tabLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.form_custom_tab, null);
        TextView tabTitle = (TextView) tabLayout.findViewById(com.syvavia.R.id.title);
        View badge = tabLayout.findViewById(R.id.badge);
        Utilities.setBadgeColor(viewGroup.getContext(), badge);
        tabTitle.setTypeface(Font.RobotoMedium(viewGroup.getContext()));

        tabTitle.setText(getPageTitle(position).toString().toUpperCase());

        // The entry at index 1 is taken as the tab carrying the badge, so the array needs at least
        // two titles.
        if (getPageTitle(position).equals(formTab[1])) {
            this.tabLayout = tabLayout;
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
        // The unselected color is resolved through the stored second-tab view's context.
        tabTitle.setTextColor(tabLayout.getContext().getResources().getColor(R.color.content_divider));
    }
}
