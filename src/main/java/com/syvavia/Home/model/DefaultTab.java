/*
 * Maps API tab identifier strings onto the app's fixed set of tabs, each carrying a string
 * resource for its title. getDefaultTabId reads the stored account's network setting and passes it
 * through fromApiString, so any unknown, missing or unreadable value ends on HOME.
 */
package com.syvavia.Home.model;

import android.support.annotation.StringRes;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import timber.log.Timber;

public enum DefaultTab {
    HOME("com.syvavia.com.view.app.home", R.string.chat_tabbar),
    LEADERBOARD("com.syvavia.view.app.commendations.leaderboard", R.string.top_commendation_header),
    COMMUNITY("com.syvavia.view.app.community", R.string.community_tabbar),
    CONTACTS("com.syvavia.view.app.contacts", R.string.contacts_tabbar),
    PROFILE("com.syvavia.view.app.profile", R.string.profile_tabbar),
    UNLOCK("com.syvavia.view.app.unlock", R.string.unlock_title),
    FORMS("com.syvavia.view.app.forms", R.string.forms_title)
    ;

    private final String tabId;
    @StringRes private final int title;

    private DefaultTab(String tabId, @StringRes int title) {
        this.tabId = tabId;
        this.title = title;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTitle() {
        return title;
    }

    /**
     * Scans the constants in declaration order, comparing each tabId with the input. A null string
     * or one that matches no tabId returns HOME instead of throwing.
     */
    public static DefaultTab fromApiString(String apiString) {
        for (DefaultTab tab : DefaultTab.values()) {
            if (tab.tabId.equals(apiString)) {
                return tab;
            }
        }
        return HOME;
    }

    /**
     * Returns HOME in three cases: there is no first account, an exception is thrown while reading
     * it (logged through Timber), or the stored tab string matches nothing. The finally block
     * closes the Realm on every path, including the early return.
     */
    public static DefaultTab getDefaultTabId() {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            AccountDB account = AccountDBGetter.with()
                    .first().get();
            if (account != null) {
                String defaultTab = account.getNetwork().getDefault_tab();
                return fromApiString(defaultTab);
            }
        } catch (Exception e) {
            Timber.e(e, String.valueOf(e.getMessage()));
        } finally {
            RealmLogger.closeRealm(realm);
        }
        return HOME;
    }
}
