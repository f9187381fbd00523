/*
 * Keeps the current user id in a volatile static shared across threads, and wraps one AccountDB
 * row.
 */
package com.syvavia.Models;

import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

public class Account {
    private static volatile String userId;
    public AccountDB db;

    public Account(AccountDB db) {
        this.db = db;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String myUserId) {
        userId = myUserId;
    }

    /**
     * Inserts a blank AccountDB only when none exists yet; the write requires the caller to
     * already hold an open transaction on the given Realm.
     */
    public static void createAccountIfNeeded(Realm realm) {
        if (AccountDBGetter.with().first().get() == null) {
            realm.createObject(AccountDB.class);
        }
    }
}
