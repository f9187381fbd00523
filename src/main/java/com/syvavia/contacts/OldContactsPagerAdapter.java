/*
 * Keeps the parent's count and titles but maps positions to the People fragments: favourites at 0,
 * the full list at 1 and departments at 2; any other position returns null.
 */
package com.syvavia.contacts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.syvavia.People.PeopleDepartmentsFragment;
import com.syvavia.People.PeopleFavouritesFragment;
import com.syvavia.People.PeopleFragment;

public class OldContactsPagerAdapter extends ContactsPagerAdapter {

    public OldContactsPagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? PeopleFavouritesFragment.newInstance()
                : position == 1 ? PeopleFragment.newInstance(false)
                : position == 2 ? PeopleDepartmentsFragment.newInstance() : null;
    }
}
