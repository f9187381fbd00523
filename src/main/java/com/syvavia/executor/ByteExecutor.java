/*
 * Wraps one Byte or a Byte array from its constructor and forwards that stored reference, with the
 * Realm query, to the matching single-value or multi-value command; the other field remains null.
 */
package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

public class ByteExecutor extends Executor {
    Byte value;
    Byte[] values;

    public ByteExecutor(Byte value) {
        this.value = value;
    }

    public ByteExecutor(Byte[] values) {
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
