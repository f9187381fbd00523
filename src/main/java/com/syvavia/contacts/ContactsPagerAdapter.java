/*
 * Serves the contacts pager: fixed pages from the ContactsPage enum come first, in enum order,
 * followed by one page per tag type. getCount, getPageTitle and getItem all split a position at
 * the number of fixed pages, so every position below it is an enum page and the rest index into
 * tagTypes. setTagTypes is the only way to change the tag pages, and it notifies the pager so that
 * count and titles are read again.
 */
package com.syvavia.contacts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvavia.Models.TagType;
import com.syvavia.People.PeopleDepartmentsFragment;
import com.syvavia.contacts.model.ContactsPage;
import com.syvavia.eko.R;
import com.google.common.collect.ImmutableBiMap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Cached once and used as the position table for fixed pages, so reordering the enum reorders
     * the first tabs.
     */
    private final static ContactsPage[] STATIC_CONTACTS_PAGE = ContactsPage.values();
    private final Context context;

    /**
     * Maps tag type names to string resources for localized titles; any name not found here is
     * shown as it is.
     */
    private final Map<String, Integer> translations = new ImmutableBiMap.Builder<String, Integer>()
            .put("Departments", R.string.general_departments)
            .build();

    /**
     * Starts empty so the count and titles work before setTagTypes is first called.
     */
    private List<TagType> tagTypes = Collections.emptyList();

    public ContactsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setTagTypes(List<TagType> tagTypes) {
        // A null list is treated as no tag types, so getCount never dereferences null.
        this.tagTypes = tagTypes != null ? tagTypes : Collections.<TagType>emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return STATIC_CONTACTS_PAGE.length + tagTypes.size();
    }

    /**
     * Linear search over the fixed pages; a page that is not found, including null, falls back to
     * position 0.
     */
    public int getStaticPagePosition(ContactsPage page) {
        for (int i = 0; i < STATIC_CONTACTS_PAGE.length; i++)
            if (STATIC_CONTACTS_PAGE[i].equals(page)) return i;
        return 0;
    }

    private boolean isStaticPagePosition(int position) {
        return position < STATIC_CONTACTS_PAGE.length;
    }

    /**
     * With two fixed pages, for example, position 3 gives 3 - 2 = 1, the second tag type.
     */
    private int getTagTypePosition(int position) {
        return position - STATIC_CONTACTS_PAGE.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (isStaticPagePosition(position)) {
            return context.getString(STATIC_CONTACTS_PAGE[position].getTitle());
        } else {
            int tagTypePosition = getTagTypePosition(position);
            String name = tagTypes.get(tagTypePosition).getName();

            // A lookup such as "Departments" swaps the raw name for the localized
            // general_departments string.
            if (translations.containsKey(name))
                name = context.getString(translations.get(name));

            return name;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (isStaticPagePosition(position)) {
            ContactsPage page = STATIC_CONTACTS_PAGE[position];

            if (ContactsPage.FAVORITES.equals(page)) {
                return new FavoritesContactsFragment();
            } else if (ContactsPage.ALL.equals(page)) {
                return new AllContactsFragment();
            }

        } else {
            int tagTypePosition = getTagTypePosition(position);
            // Only the first tag page is given a fragment, PeopleDepartmentsFragment.
            if (tagTypePosition == 0)
                return PeopleDepartmentsFragment.newInstance();
        }

        return null;
    }
}
