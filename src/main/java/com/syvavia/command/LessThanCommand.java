/*
 * Maps one field-and-value condition onto RealmQuery.lessThan through the executor's type
 * dispatch. Numeric and Date values append the condition, while String and Boolean values are
 * refused.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field is less than the value. Realm orders only numbers and dates, so a string
 * or boolean value throws.
 */
public class LessThanCommand<E extends RealmModel> extends KeyValueCommand<E> {

    public LessThanCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String value) {
        // The exception surfaces when a getter replays its commands, not when the command is
        // constructed.
        throw new UnsupportedOperationException("lessThan on a String field: " + fieldName);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean value) {
        throw new UnsupportedOperationException("lessThan on a Boolean field: " + fieldName);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte value) {
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short value) {
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer value) {
        // The comparison is strict: with value 10, a row holding 9 is kept and one holding 10 is
        // dropped. Pair it with a GreaterThanCommand on the same field for an open range, e.g. 5 <
        // x < 10.
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long value) {
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float value) {
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double value) {
        realmQuery.lessThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date value) {
        // Keeps only rows dated strictly before the value.
        realmQuery.lessThan(fieldName, value);
    }
}
