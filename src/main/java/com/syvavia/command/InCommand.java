/*
 * Maps one field-and-values condition onto RealmQuery.in. The executor picks the overload for the
 * array's element type, and each overload appends in for the stored field name with the whole
 * array.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field equals one of the values. Realm rejects an empty array.
 */
public class InCommand<E extends RealmModel> extends KeyValuesCommand<E> {

    public InCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String[] values) {
        // No Case argument is passed, so string matching is case-sensitive; order and duplicates
        // in the array do not change the result, so {"a","a","b"} keeps the same rows as
        // {"b","a"}.
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double[] values) {
        realmQuery.in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date[] values) {
        // Each Date in the array matches only its exact instant.
        realmQuery.in(fieldName, values);
    }
}
