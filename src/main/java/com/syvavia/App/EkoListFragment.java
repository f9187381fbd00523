package com.syvavia.App;

import android.support.v4.app.ListFragment;

import io.realm.Realm;

/**
 * Base of the app's list screens: a support-library ListFragment with the shared Realm.
 */
public class EkoListFragment extends ListFragment {

    /**
     * The long-lived instance of this thread, shared with the activities; callers do not close it.
     */
    public Realm getRealm() {
        return RealmLogger.getInstance();
    }
}
