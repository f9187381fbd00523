package com.syvavia.Models;

import io.realm.RealmObject;

/**
 * One entry of a network's app navigation, stored in NetworkDB.appNavigationItems. Items are
 * compared by name (AccountManager tells from the names whether the navigation changed); the
 * title is stored with it but not read by the app.
 */
public class AppNavigationItemDB extends RealmObject {

    private String name;
    private String title;

    public String getName() {
        return name;
    }
}
