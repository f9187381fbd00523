/*
 * Single-row counterpart returned by AccountDBGetter.first(): it replays the shared command list
 * on a fresh AccountDB query and acts only on the first match, to read it, observe it or delete
 * it. Like the list getter, delete and getAsync switch to Realm's async APIs on the UI thread.
 */
package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unchecked")
public class AccountDBSingleGetter {

  /**
   * This is the same list instance as in the AccountDBGetter that created this object, and no sort
   * is applied to it here.
   */
  private final List<Command> commands;

  protected AccountDBSingleGetter(final List<Command> commands) {
    this.commands = commands;
  }

  private RealmQuery<AccountDB> applyCommandsToRealmQuery(final Realm realm) {
    final RealmQuery<AccountDB> realmQuery = realm.where(AccountDB.class);

    for (final Command command : commands) {
      command.execute(realmQuery);
    }

    return realmQuery;
  }

  public Observable<Boolean> delete() {
    final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();

    if (Utilities.isUiThread()) {
      Realm temp = null;

      try {
        temp = RealmLogger.getRealmInstance();
        final Realm asyncRealm = temp;
        temp.executeTransactionAsync(new Realm.Transaction() {
          @Override
          public void execute(final Realm realm) {
            AccountDB match = get(applyCommandsToRealmQuery(realm));
            // With no match nothing is deleted, yet true is still emitted, so true means the
            // transaction ran rather than that a row was removed.
            if (match != null) {
              match.deleteFromRealm();
            }
            asyncSubject.onNext(true);
          }
        }, new Realm.Transaction.OnSuccess() {
          @Override
          public void onSuccess() {
            // The Realm is closed here rather than in a finally block, so it stays open until the
            // async transaction reports back.
            RealmLogger.closeRealm(asyncRealm);
            asyncSubject.onCompleted();
          }
        }, new Realm.Transaction.OnError() {
          @Override
          public void onError(final Throwable error) {
            RealmLogger.closeRealm(asyncRealm);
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
        public void execute(final Realm realm) throws Exception {
          AccountDB match = get(applyCommandsToRealmQuery(realm));
          if (match != null) {
            match.deleteFromRealm();
          }
          // Off the UI thread the subject completes inside execute; this branch never calls
          // onError itself.
          asyncSubject.onNext(true);
          asyncSubject.onCompleted();
        }

      });
    }

    return asyncSubject;
  }

  /**
   * @deprecated use getAsync() instead
   */
  @Nullable
  @Deprecated
  public AccountDB get() {
    Realm temp = null;

    try {
      temp = RealmLogger.getRealmInstance();
      final AccountDB realmObject = get(applyCommandsToRealmQuery(temp));
      AccountDB accountDB = null;

      if (realmObject != null) {
        // Detaches the object so it stays usable after finally closes the Realm; null means either
        // no match or a failure.
        accountDB = temp.copyFromRealm(realmObject);
      }

      return accountDB;
    } catch (Exception e) {
      return null;
    } finally {
      RealmLogger.closeRealm(temp);
    }
  }

  /**
   * @deprecated use getAsync(Realm realm) instead
   */
  @Nullable
  @Deprecated
  public AccountDB get(final Realm realm) {
    // Returns a live object tied to the caller's Realm, or null when nothing matches.
    return get(applyCommandsToRealmQuery(realm));
  }

  /**
   * @deprecated use getAsync() instead
   */
  @Deprecated
  private AccountDB get(final RealmQuery<AccountDB> query) {
    return query.findFirst();
  }

  public Observable<AccountDB> getAsync(final Realm realm) {
    return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.<AccountDB>filterNotNullRealmObject());
  }

  private Observable<AccountDB> getAsync(final RealmQuery<AccountDB> query) {
    // On the UI thread findFirstAsync's observable emits as the object loads and changes;
    // elsewhere findFirst may return null, which Observable.just emits and the filter in
    // getAsync(Realm) then receives.
    return Utilities.isUiThread() ?
        query.findFirstAsync().asObservable().filter(RealmUtil.<AccountDB>filterValidRealmObject()) :
        Observable.just(query.findFirst());
  }

}
