/*
 * Carries either one Boolean or a Boolean array, whichever constructor was used, and passes it
 * unchanged with the Realm query to the single-value or multi-value command; the field not set
 * stays null.
 */
package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

public class BooleanExecutor extends Executor {
    Boolean value;
    Boolean[] values;

    public BooleanExecutor(Boolean value) {
        this.value = value;
    }

    public BooleanExecutor(Boolean[] values) {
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
