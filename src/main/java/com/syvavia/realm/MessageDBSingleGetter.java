/*
 * Locates at most one MessageDB by applying stored Command filters to a new RealmQuery. It offers
 * a detached read, a managed read, an Observable read, deletion, and an editor over the same
 * filters. The command list is the only state the methods share, and each method builds its query
 * in the Realm it uses.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.MessageDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class MessageDBSingleGetter {
    private final List<Command> commands;

    protected MessageDBSingleGetter(List<Command> commands) {
        this.commands = commands;
    }

    public MessageDBSetter edit() {
        // The setter built here updates every row these filters match, not only the first one that
        // get() would return.
        return MessageDBSetter.with(commands);
    }

    private RealmQuery<MessageDB> applyCommandsToRealmQuery(Realm realm) {

        RealmQuery<MessageDB> q = realm.where(MessageDB.class);
        for (Command c : commands) {
            c.execute(q);
        }
        return q;
    }

    public Observable<Boolean> delete() {
        // Subscribers get true only after onCompleted; if onError runs they get just the error.
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if(Utilities.isUiThread()) {
            Realm realm = null;
            try {
                realm = RealmLogger.getRealmInstance();
                // Final alias of realm for the callbacks, which close it once the transaction ends
                // either way.
                final Realm instance = realm;
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        MessageDB toDelete = get(applyCommandsToRealmQuery(realm));
                        if (toDelete != null) {
                            toDelete.deleteFromRealm();
                        }
                        // true is sent whether or not a row was found and deleted.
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
                // realm is null here when getRealmInstance itself threw.
                RealmLogger.closeRealm(realm);
                asyncSubject.onError(e);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    MessageDB toDelete = get(applyCommandsToRealmQuery(realm));
                    if (toDelete != null) {
                        toDelete.deleteFromRealm();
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
    public MessageDB get() {
        Realm realm = null;
        MessageDB obj = null;
        try {
            realm = RealmLogger.getRealmInstance();
            MessageDB result = get(applyCommandsToRealmQuery(realm));
            if (result != null) {
                // Detached copy, still readable after the Realm closes in finally.
                obj = realm.copyFromRealm(result);
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so callers cannot tell a failure from no match; both give
            // null.
            return obj;
        } finally {
            RealmLogger.closeRealm(realm);
        }
        return obj;
    }

    @Deprecated
    @Nullable
    public MessageDB get(Realm realm) {
        // Managed by the caller's Realm; the caller must keep that Realm open while using the
        // result.
        return get(applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private MessageDB get(RealmQuery<MessageDB> q) {
        return q.findFirst();
    }

    public Observable<MessageDB> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
    }

    private Observable<MessageDB> getAsync(RealmQuery<MessageDB> q) {
        if(Utilities.isUiThread()) {
            // Non-blocking on the UI thread: findFirstAsync loads in the background, and
            // asObservable emits the object as Realm fills and changes it.
            return q.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject());
        } else {
            // Blocking path: the query runs now, and its one result, possibly null, is emitted.
            return Observable.just(q.findFirst());
        }
    }
}
