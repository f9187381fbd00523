/*
 * Wraps one String or a String array given to its constructor and passes it as is, with the Realm
 * query, to the single-value or multi-value command; the unset field stays null.
 */
package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

public class StringExecutor extends Executor {
    String value;
    String[] values;

    public StringExecutor(String value) {
        this.value = value;
    }

    public StringExecutor(String[] values) {
        this.values = values;
    }

    @Override
    public void execute(RealmQuery realmQuery, KeyValueCommand command) {
        command.execute(realmQuery, this.value);
    }

    @Override
    public void execute(RealmQuery realmQuery, KeyValuesCommand command) {
        command.execute(realmQuery, this.values);
    }
}
