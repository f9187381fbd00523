/*
 * A ViewPager adapter that builds one ChatListView page per tab. Tabs are kept as string resource
 * ids whose order is the page order. Each page is set up with the shared Realm and a
 * RecentGroupTypes chosen by comparing its title. The tab set is fixed in the constructor and does
 * not change afterward.
 */
package com.syvavia.recents.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.recents.model.RecentGroupTypes;
import com.syvavia.recents.view.ChatListView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import static com.syvavia.recents.model.RecentGroupTypes.ALL;
import static com.syvavia.recents.model.RecentGroupTypes.CHATS;
import static com.syvavia.recents.model.RecentGroupTypes.HUB;
import static com.syvavia.recents.model.RecentGroupTypes.WORKSPACE;

public class RecentPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * These are string resource ids, not titles; `getPageTitle` resolves them for each position.
     */
    private final List<Integer> types = new ArrayList<>();
    private final Realm realm;

    public RecentPagerAdapter(Context context, Realm realm) {
        this.context = context;
        this.realm = realm;

        types.add(R.string.general_all);
        types.add(R.string.general_chats);
        types.add(R.string.general_workspaces);
        types.add(R.string.general_hubs);
        // When the flag is set, the four tabs are replaced by a single workspaces tab, so
        // `getCount()` returns 1.
        if (CustomNetworkValues.isShowWorkspaceTab()) {
            types.clear();
            types.add(R.string.general_workspaces);
        }
    }

    /**
     * Matches on localized title text. With the flag on, the lone workspaces tab maps to CHATS
     * rather than WORKSPACE. With the flag off, positions 0 to 3 map to ALL, CHATS, WORKSPACE and
     * HUB, where the all tab matches no comparison and falls through to ALL.
     */
    private RecentGroupTypes getTypes(int position) {
        boolean isSingleChatTab = (getPageTitle(position).equals(context.getString(R.string.general_workspaces)) && CustomNetworkValues.isShowWorkspaceTab());

        return isSingleChatTab ? CHATS :
                getPageTitle(position).equals(context.getString(R.string.general_workspaces)) ? WORKSPACE :
                        getPageTitle(position).equals(context.getString(R.string.general_hubs)) ? HUB :
                                getPageTitle(position).equals(context.getString(R.string.general_chats)) ? CHATS :
                                        ALL;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is created for each instantiation and added to the container; `destroyItem`
        // removes it again.
        ChatListView chatListView = new ChatListView(context);
        chatListView.setup(realm, getTypes(position));
        container.addView(chatListView);
        return chatListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(types.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because `instantiateItem` returns the page view itself as the
        // key.
        return view == o;
    }
}
