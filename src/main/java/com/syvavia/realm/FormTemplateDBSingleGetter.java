/*
 * Selects one FormTemplateDB record by applying a shared list of Command objects to a fresh Realm
 * query, then reads it, deletes it or hands the same selection to an editor. Every read and the
 * delete rebuild the query through applyCommandsToRealmQuery and take the first match. delete and
 * getAsync branch on Utilities.isUiThread: on the UI thread they use Realm's async APIs, elsewhere
 * they run synchronously. The commands list is kept by reference and passed on to the setter.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class FormTemplateDBSingleGetter {
    private final List<Command> commands;

    protected FormTemplateDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    /**
     * The setter reuses these same commands but updates every matching record, while this class
     * only reads or deletes the first one.
     */
    public FormTemplateDBSetter edit() {
        return FormTemplateDBSetter.with(commands);
    }

    /**
     * Each command gets the same query in list order; with an empty list the query matches every
     * FormTemplateDB.
     */
    private RealmQuery<FormTemplateDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<FormTemplateDB> realmQuery = realm.where(FormTemplateDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        return realmQuery;
    }

    /**
     * Removes only the first match and emits true even when nothing matched. AsyncSubject releases
     * its value only on completion, so subscribers receive true only after the change commits, or
     * only the error.
     */
    public Observable<Boolean> delete() {

        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                // On this path the instance is closed in the success or error callback, or in the
                // catch if scheduling throws, so it stays open until the async transaction
                // finishes.
                temp = RealmLogger.getRealmInstance();
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        FormTemplateDB match = get(applyCommandsToRealmQuery(realm));
                        if (match != null) {
                            match.deleteFromRealm();
                        }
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
            }

            catch (Exception e) {
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        }

        else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    FormTemplateDB match = get(applyCommandsToRealmQuery(realm));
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
    public FormTemplateDB get() {
        Realm temp = null;
        FormTemplateDB formTemplateDB = null;

        try {
            temp = RealmLogger.getRealmInstance();
            FormTemplateDB realmObject = get(applyCommandsToRealmQuery(temp));

            if (realmObject != null) {
                // copyFromRealm detaches the result so it stays readable after finally closes the
                // Realm; any exception returns null, the same as no match.
                formTemplateDB = temp.copyFromRealm(realmObject);
            }
        }

        catch (Exception exception) {
            return null;
        }

        finally {
            RealmLogger.closeRealm(temp);
        }

        return formTemplateDB;
    }

    @Deprecated
    @Nullable
    public FormTemplateDB get(Realm realm) {
        // The returned object is managed and is only usable while the caller keeps that Realm
        // open.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private FormTemplateDB get(RealmQuery<FormTemplateDB> realmQuery) {
        return realmQuery.findFirst();
    }

    public Observable<FormTemplateDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<FormTemplateDB> getAsync(final RealmQuery<FormTemplateDB> realmQuery) {
        if (Utilities.isUiThread()) {
            return realmQuery.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject());
        }

        else {
            // Off the UI thread the query runs at call time, not on subscription, and the
            // Observable emits that one result.
            return Observable.just(realmQuery.findFirst());
        }
    }
}
