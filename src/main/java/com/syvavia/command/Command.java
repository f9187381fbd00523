package com.syvavia.command;

import io.realm.RealmModel;
import io.realm.RealmQuery;

/**
 * One step of a query built by the com.syvavia.realm getters. The getters keep their commands in
 * order and replay them on each fresh RealmQuery, so a command must not keep state between calls.
 * E is the model queried (MetaDBGetter creates its commands with a diamond, the others raw).
 */
public interface Command<E extends RealmModel> {
    void execute(RealmQuery<E> realmQuery);
}
