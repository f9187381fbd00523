/*
 * Hosts the contacts tabs: a ViewPager driven by ContactsPagerAdapter, its TabLayout, and an
 * invite button with its label. Once the view exists, the tag-type pages are set from TagTypes,
 * and set again when the first non-empty TagTypeDB results arrive. When HomeActivity2 selects this
 * tab, the favorites or the all page opens depending on the account's contacts. The invite button
 * opens the admin panel and the search menu item opens contact search.
 */
package com.syvavia.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.Models.TagType;
import com.syvavia.Models.TagTypeDB;
import com.syvavia.Models.TagTypes;
import com.syvavia.Models.UserDB;
import com.syvavia.admin.intent.OpenAdminPanelIntent;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.contacts.model.ContactsPage;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.search.intent.ContactSearchIntent;

import io.realm.RealmResults;

import java.util.Collections;
import java.util.List;

public class ContactsFragment extends EkoFragment implements HomeActivity2.OnTabSelectedListener {
    /**
     * More pages than this make the tabs scrollable. Example: 3 pages stay fixed, and 4 switch to
     * MODE_SCROLLABLE.
     */
    private static final int MAX_FIXED_TAB_COUNT = 3;

    @Bind(R.id.tabs)
    TabLayout tabs;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.invite_button)
    FloatingActionButton inviteButton;
    /**
     * Found by id instead of bound, and always given the invite button's visibility.
     */
    private View inviteWord;

    private ContactsPagerAdapter adapter;

    /**
     * Set in onStart from the account's network; it stays unchanged when the account has no
     * network.
     */
    private String verificationCode;

    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager keeps the page fragments nested inside this fragment.
        adapter = new ContactsPagerAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setSelectedTabIndicatorColor(CustomNetworkValues.ActionColor());
        tabs.setTabTextColors(getResources().getColor(R.color.inactive_color), CustomNetworkValues.ActionColor());

        inviteButton.setBackgroundTintList(ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
        // Whether the network allows inviting decides the visibility here, and onTabSelect works
        // it out again each time.
        inviteButton.setVisibility(CustomNetworkValues.isAlllowInviteNewContact() ? View.VISIBLE : View.GONE);
        inviteWord = view.findViewById(R.id.invite_word);
        inviteWord.setVisibility(inviteButton.getVisibility());

        // Applies whatever tag types are stored now; subscribeTagTypes covers data that arrives
        // later.
        setTagTypes();
        subscribeTagTypes();
    }

    private void subscribeTagTypes() {
        // After both filters, first() takes one valid, non-empty result and completes, so later
        // tag-type changes do not rebuild the tabs.
        getRealm().where(TagTypeDB.class).findAllAsync().asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                .filter(RealmUtil.filterNotEmptyRealmResults())
                .compose(getProvider().<RealmResults<TagTypeDB>>bindToLifecycle())
                .first()
                .subscribe(new BaseObserver<RealmResults<TagTypeDB>>() {
                    @Override
                    public void onNext(final RealmResults<TagTypeDB> tagTypeDBs) {
                        setTagTypes();
                    }
                });
    }

    /**
     * Keeps only a tag type named "Departments", and the last one wins if several match. Example:
     * [Roles, Departments] gives [Departments]; with no match the adapter gets null.
     */
    private void setTagTypes() {
        List<TagType> list = null;
        for (final TagType tagType : TagTypes.all()) {
            if ("Departments".equals(tagType.getName())) {
                list = Collections.singletonList(tagType);
            }
        }
        setTagTypes(list);
    }

    private void setTagTypes(List<TagType> list) {
        adapter.setTagTypes(list);
        // The tabs are rebuilt from the adapter's new pages, then the tab for the pager's current
        // item is selected again. getTabAt gives null when that index is beyond the tabs.
        tabs.setupWithViewPager(pager);
        final TabLayout.Tab currentTab = tabs.getTabAt(pager.getCurrentItem());
        if (currentTab != null) {
            currentTab.select();
        }
        tabs.setTabMode(adapter.getCount() > MAX_FIXED_TAB_COUNT ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike onTabSelect, no first() limits this stream, so each account emission until the
        // lifecycle binding ends updates verificationCode.
        AccountDBGetter.with().first()
                .getAsync(getRealm())
                .compose(getProvider().<AccountDB>bindToLifecycle())
                .subscribe(new BaseObserver<AccountDB>() {

                    @Override
                    public void onNext(final AccountDB acc) {
                        NetworkDB network = acc.getNetwork();
                        if (network != null) {
                            verificationCode = network.getVerificationCode();
                        }
                    }
                });
    }

    @OnClick(R.id.invite_button)
    public void didClickInvite() {
        Activity activity = getActivity();
        String adminUrl = CustomNetworkValues.loginUrl();
        Intent intent = new OpenAdminPanelIntent(activity).withUrl(adminUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onTabSelect() {
        inviteButton.setVisibility(CustomNetworkValues.isAlllowInviteNewContact() ? View.VISIBLE : View.GONE);
        inviteWord.setVisibility(inviteButton.getVisibility());
        //  Open the favorites page if the account has any contacts, otherwise the page of all contacts
        AccountDBGetter.with().first()
                .getAsync(getRealm())
                .compose(getProvider().<AccountDB>bindToLifecycle())
                .first()
                .subscribe(new BaseObserver<AccountDB>() {
                    @Override
                    public void onNext(final AccountDB acc) {
                        List<UserDB> contacts = acc.getContacts();
                        // Example: null or empty contacts open ContactsPage.ALL, and one or more
                        // open FAVORITES; passing false to setCurrentItem jumps without smooth
                        // scrolling.
                        boolean hasFavorites = contacts != null && ! contacts.isEmpty();
                        ContactsPage favoriteOrAllPage = hasFavorites ? ContactsPage.FAVORITES : ContactsPage.ALL;
                        int position = adapter.getStaticPagePosition(favoriteOrAllPage);
                        pager.setCurrentItem(position, false);
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The 0, 0 animations open search without enter or exit animation; true marks the item as
        // handled, and any other id goes to super.
        if (R.id.action_contacts_search == id) {
            Activity activity = getActivity();
            Intent intent = new ContactSearchIntent(activity);
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0).toBundle();
            ActivityCompat.startActivity(activity, intent, bundle);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
