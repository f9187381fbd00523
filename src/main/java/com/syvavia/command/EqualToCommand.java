/*
 * Maps one field-and-value condition onto RealmQuery.equalTo. The executor given to the
 * constructor picks the overload for the value's type, and each overload appends equalTo for the
 * stored field name to the query it is handed.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field equals the value; a null value matches rows where the field is null.
 */
public class EqualToCommand<E extends RealmModel> extends KeyValueCommand<E> {

    public EqualToCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String value) {
        // No Case argument is passed, so Realm compares strings case-sensitively: "Bob" does not
        // match "bob".
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float value) {
        // Float equality is exact, with no tolerance for rounding.
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double value) {
        realmQuery.equalTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date value) {
        // A Date matches only the same instant, not merely the same day.
        realmQuery.equalTo(fieldName, value);
    }
}
