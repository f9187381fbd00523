/*
 * Stores one Date or a Date array as given, without copying, and forwards it with the Realm query
 * to a single-value or multi-value command; whichever field the constructor skipped stays null.
 */
package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

import java.util.Date;

public class DateExecutor extends Executor {
    Date value;
    Date[] values;

    public DateExecutor(Date value) {
        this.value = value;
    }

    public DateExecutor(Date[] values) {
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
