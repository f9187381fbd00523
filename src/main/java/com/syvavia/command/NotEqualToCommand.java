/*
 * Maps one field-and-value condition onto RealmQuery.notEqualTo. The executor picks the overload
 * matching the value's type, and each overload appends notEqualTo for the stored field name.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field differs from the value.
 */
public class NotEqualToCommand<E extends RealmModel> extends KeyValueCommand<E> {

    public NotEqualToCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String value) {
        // No Case argument is passed, so the comparison is case-sensitive: with value "bob", a row
        // holding "Bob" is kept.
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean value) {
        // On a required boolean field, notEqualTo true keeps exactly the false rows.
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte value) {
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short value) {
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer value) {
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long value) {
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float value) {
        // Float comparison is exact, so a value that differs only by rounding still counts as
        // different.
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double value) {
        realmQuery.notEqualTo(fieldName, value);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date value) {
        realmQuery.notEqualTo(fieldName, value);
    }
}
