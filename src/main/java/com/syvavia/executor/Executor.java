package com.syvavia.executor;

import com.syvavia.command.KeyValueCommand;
import com.syvavia.command.KeyValuesCommand;

import io.realm.RealmQuery;

/**
 * Carries a typed value (or array) from a generated getter to its command. A command hands itself
 * to execute, and the subclass, which knows the value's type, calls the command's overload for that
 * type; this double dispatch picks the matching typed RealmQuery method without casts.
 */
public abstract class Executor {

    public abstract void execute(RealmQuery realmQuery, KeyValueCommand command);

    public abstract void execute(RealmQuery realmQuery, KeyValuesCommand command);
}
