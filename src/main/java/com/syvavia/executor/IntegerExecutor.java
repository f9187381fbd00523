/*
 * Carries one Integer or an Integer array, chosen by constructor, and forwards it unchanged with
 * the Realm query to the single-value or multi-value command; the field the constructor skipped
 * stays null.
 */
package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

public class IntegerExecutor extends Executor {
    Integer value;
    Integer[] values;

    public IntegerExecutor(Integer value) {
        this.value = value;
    }

    public IntegerExecutor(Integer[] values) {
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
