package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * A condition on one field against one value. The executor knows the value's type and calls back
 * the matching overload below, so each subclass reaches the typed RealmQuery method for it.
 * The overloads take the raw RealmQuery that the executors pass.
 */
public abstract class KeyValueCommand<E extends RealmModel> implements Command<E> {
    protected final String fieldName;
    private final Executor executor;

    protected KeyValueCommand(String fieldName, Executor executor) {
        this.fieldName = fieldName;
        this.executor = executor;
    }

    @Override
    public void execute(RealmQuery<E> realmQuery) {
        executor.execute(realmQuery, this);
    }

    public abstract void execute(RealmQuery realmQuery, String value);

    public abstract void execute(RealmQuery realmQuery, Boolean value);

    public abstract void execute(RealmQuery realmQuery, Byte value);

    public abstract void execute(RealmQuery realmQuery, Short value);

    public abstract void execute(RealmQuery realmQuery, Integer value);

    public abstract void execute(RealmQuery realmQuery, Long value);

    public abstract void execute(RealmQuery realmQuery, Float value);

    public abstract void execute(RealmQuery realmQuery, Double value);

    public abstract void execute(RealmQuery realmQuery, Date value);
}
