/*
 * Runs a caller-supplied list of query commands against FormDB and acts on the first row they
 * match. Every operation builds a fresh query by applying the commands in list order. It then
 * reads that query, deletes the match, or passes the same list to a setter through edit. Reads
 * return a detached copy from a Realm this class opens and closes, a managed object from the
 * caller's Realm, or an Observable whose path depends on whether the caller is on the UI thread.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FormDBSingleGetter {
    // Stored as given, not copied, and its order is the order in which conditions are applied to
    // every query.
    private final List<Command> commands;

    protected FormDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public FormDBSetter edit() {
        return FormDBSetter.with(commands);
    }

    // A new query is built on each call because a RealmQuery belongs to the Realm it was made
    // from, and the async delete runs on a Realm of its own.
    private RealmQuery<FormDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<FormDB> realmQuery = realm.where(FormDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    // Deletes the first match. On the UI thread the transaction runs asynchronously; on other
    // threads it runs in place. With no match, nothing is deleted. AsyncSubject passes on only its
    // last value, at completion, so subscribers see true only after the transaction ends.
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FormDB match = get(applyCommandsToRealmQuery(realm));
                        if (match != null) {
                            match.deleteFromRealm();
                        }
                        // If the transaction then fails, onError discards this pending value, so a
                        // failed delete never emits true.
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    FormDB match = get(applyCommandsToRealmQuery(realm));
                    if (match != null) {
                        match.deleteFromRealm();
                    }
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    @Deprecated
    @Nullable
    public FormDB get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            FormDB realmObject = get(applyCommandsToRealmQuery(temp));
            FormDB object = null;
            if (realmObject != null) {
                // The detached copy stays readable after the finally block closes the Realm.
                object = temp.copyFromRealm(realmObject);
            }
            return object;
        } catch (Exception e) {
            // Any failure gives null, the same result as no match.
            return null;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    // The result is managed and tied to the caller's Realm, which must stay open while the object
    // is used.
    @Deprecated
    @Nullable
    public FormDB get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private FormDB get(RealmQuery<FormDB> realmQuery) {
        return realmQuery.findFirst();
    }

    // Off the UI thread the outer filter receives the single findFirst result, which is null when
    // nothing matches.
    public Observable<FormDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<FormDB> getAsync(RealmQuery<FormDB> realmQuery) {
        // The async Observable may emit again as the matched row changes, while the other branch
        // emits exactly once.
        return Utilities.isUiThread()
                ? realmQuery.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject())
                : Observable.just(realmQuery.findFirst());
    }
}
