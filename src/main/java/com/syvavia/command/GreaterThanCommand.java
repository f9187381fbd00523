/*
 * Maps one field-and-value condition onto RealmQuery.greaterThan through the executor's type
 * dispatch. Numeric and Date values append the condition, while String and Boolean values are
 * refused.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field is greater than the value. Realm orders only numbers and dates, so a
 * string or boolean value throws.
 */
public class GreaterThanCommand<E extends RealmModel> extends KeyValueCommand<E> {

    public GreaterThanCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String value) {
        // This throws while a getter replays its commands on a query, not when the command is
        // built, so a wrong field type shows up only at the first query.
        throw new UnsupportedOperationException("greaterThan on a String field: " + fieldName);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean value) {
        throw new UnsupportedOperationException("greaterThan on a Boolean field: " + fieldName);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte value) {
        // The comparison is strict: with value 5, a row holding 6 is kept and one holding 5 is
        // dropped.
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short value) {
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer value) {
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long value) {
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float value) {
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double value) {
        realmQuery.greaterThan(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date value) {
        // Keeps only rows dated strictly after the value; an equal Date is excluded.
        realmQuery.greaterThan(fieldName, value);
    }
}
