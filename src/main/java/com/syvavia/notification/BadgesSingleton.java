package com.syvavia.notification;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.ThreadDB;

import io.realm.Realm;
import io.realm.RealmResults;

import timber.log.Timber;

/**
 * Unread counts computed from the synced thread state: a thread's unread count is
 * messageCount - 1 - readToSegment (segments are zero-based, -1 means never read), never below
 * zero. Deleted threads count as read.
 */
public class BadgesSingleton {
    private static BadgesSingleton instance;

    private int applicationBadgeCount;

    public static synchronized BadgesSingleton getInstance() {
        if (instance == null) {
            instance = new BadgesSingleton();
        }
        return instance;
    }

    public int getSyncedUnreadCount(ThreadDB threadDB) {
        if (threadDB == null || threadDB.isDeleted()) {
            return 0;
        }
        return Math.max(0, threadDB.getMessageCount() - 1 - threadDB.getReadToSegment());
    }

    /**
     * id is a thread id or a group id: a stored thread with that id gives its own count, anything
     * else is taken as a group and gives the sum over the group's threads.
     */
    public int getSyncedUnreadCount(String id) {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            ThreadDB threadDB = realm.where(ThreadDB.class).equalTo("_id", id).findFirst();
            return threadDB != null ? getSyncedUnreadCount(threadDB) : sum(realm, id, null);
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /**
     * Sum over the threads of the group, leaving out the thread excludedTid (empty leaves out
     * none).
     */
    public int getSyncedUnreadCount(String gid, String excludedTid) {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            return sum(realm, gid, excludedTid);
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /**
     * Zero-based segment the user has read to, or -1 when the thread was never read or is not
     * stored.
     */
    public int getReadToSegment(String tid) {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            ThreadDB threadDB = realm.where(ThreadDB.class).equalTo("_id", tid).findFirst();
            return threadDB != null ? threadDB.getReadToSegment() : -1;
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /**
     * Recounts the unread messages of every stored thread. Android has no launcher badge API for
     * this app to call, so the total is kept here and logged.
     */
    public void recalculateApplicationBadgeCount() {
        Realm realm = null;
        try {
            realm = RealmLogger.getRealmInstance();
            applicationBadgeCount = sum(realm, null, null);
            Timber.d("Application badge count: %d", applicationBadgeCount);
        } finally {
            RealmLogger.closeRealm(realm);
        }
    }

    /**
     * A null gid sums over all threads.
     */
    private int sum(Realm realm, String gid, String excludedTid) {
        RealmResults<ThreadDB> threads = gid == null
                ? realm.where(ThreadDB.class).findAll()
                : realm.where(ThreadDB.class).equalTo("gid", gid).findAll();
        int total = 0;
        for (ThreadDB threadDB : threads) {
            if (excludedTid == null || !excludedTid.equals(threadDB.get_id())) {
                total += getSyncedUnreadCount(threadDB);
            }
        }
        return total;
    }
}
