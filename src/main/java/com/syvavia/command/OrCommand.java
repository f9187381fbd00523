package com.syvavia.command;

import io.realm.RealmModel;
import io.realm.RealmQuery;

/**
 * Joins the conditions before and after it with OR instead of the default AND.
 */
public class OrCommand<E extends RealmModel> implements Command<E> {

    @Override
    public void execute(RealmQuery<E> realmQuery) {
        realmQuery.or();
    }
}
