package com.syvavia.Collections;

import io.realm.Realm;

/**
 * The archived topics of one group: the same paging, events and actions as ThreadCollection, with
 * the local query and the thread.query requests limited to archived threads.
 */
public class ArchivedThreadCollection extends ThreadCollection {

    public ArchivedThreadCollection(Realm realm) {
        super(realm);
    }

    @Override
    protected boolean isArchived() {
        return true;
    }
}
