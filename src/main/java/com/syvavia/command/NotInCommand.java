/*
 * Maps one field-and-values condition onto a negated RealmQuery.in. The executor picks the
 * overload for the array's element type, and each overload appends not() and then in for the
 * stored field name.
 */
package com.syvavia.command;

import com.syvavia.executor.Executor;

import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.Date;

/**
 * Keeps rows whose field equals none of the values. RealmQuery has no notIn, so this negates in().
 */
public class NotInCommand<E extends RealmModel> extends KeyValuesCommand<E> {

    public NotInCommand(String fieldName, Executor executor) {
        super(fieldName, executor);
    }

    @Override
    public void execute(RealmQuery realmQuery, String[] values) {
        // not() negates only the condition that follows it, so it must come directly before in().
        // Anything placed between them would be negated instead.
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Boolean[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Byte[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Short[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Integer[] values) {
        // For example, with {1, 2}, rows holding 3 are kept and rows holding 1 or 2 are dropped.
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Long[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Float[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Double[] values) {
        realmQuery.not().in(fieldName, values);
    }

    @Override
    public void execute(RealmQuery realmQuery, Date[] values) {
        realmQuery.not().in(fieldName, values);
    }
}
