/*
 * Adapts the workspace thread list adapter to archived threads. Count and items are read from the
 * thread collection passed in, and the Realm is set right after the superclass is built.
 */
package com.syvavia.Thread;

import android.content.Context;

import com.syvavia.Collections.ThreadCollection;
import com.syvavia.Group.Threads.WorkspaceThreadListviewAdapter;
import com.syvavia.Models.ThreadDB;

import io.realm.Realm;

public class ArchivedThreadAdapter extends WorkspaceThreadListviewAdapter {

    public ArchivedThreadAdapter(Context context, Realm realm, ThreadCollection threadCollection) {
        super(context, threadCollection, "");
        setRealm(realm);
    }

    /**
     * Return the number of view types.
     * @return The number of view types.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        // Count and items both come from the collection, so position n shows the collection's nth
        // thread.
        return threads.threadCount();
    }

    @Override
    public ThreadDB getItem(int position) {
        return threads.threadForIndex(position);
    }

}
