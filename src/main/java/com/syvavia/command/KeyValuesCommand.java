package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * A condition on one field against an array of values. As with KeyValueCommand, the executor
 * calls back the overload for its array type.
 * The overloads take the raw RealmQuery that the executors pass.
 */
public abstract class KeyValuesCommand<E extends RealmModel> implements Command<E> {
    protected final String fieldName;
    private final Executor executor;

    protected KeyValuesCommand(String fieldName, Executor executor) {
        this.fieldName = fieldName;
        this.executor = executor;
    }

    @Override
    public void execute(RealmQuery<E> realmQuery) {
        executor.execute(realmQuery, this);
    }

    public abstract void execute(RealmQuery realmQuery, String[] values);

    public abstract void execute(RealmQuery realmQuery, Boolean[] values);

    public abstract void execute(RealmQuery realmQuery, Byte[] values);

    public abstract void execute(RealmQuery realmQuery, Short[] values);

    public abstract void execute(RealmQuery realmQuery, Integer[] values);

    public abstract void execute(RealmQuery realmQuery, Long[] values);

    public abstract void execute(RealmQuery realmQuery, Float[] values);

    public abstract void execute(RealmQuery realmQuery, Double[] values);

    public abstract void execute(RealmQuery realmQuery, Date[] values);
}
