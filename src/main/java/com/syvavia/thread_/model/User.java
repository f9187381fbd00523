/*
 * Stores user records received as JSON in Realm, either fire-and-forget or by fetching one user
 * from the server. queryForUpdate subscribes to the user.get RPC at once, writes the first result
 * in an async transaction, and relays the stored user, completion or any error through the
 * PublishSubject it returns.
 */
package com.syvavia.thread_.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Utils.RealmUtil;

import io.realm.Realm;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class User {

  /**
   * Delegates the main mapping to Models.User and adds the raw extras object as a string; when
   * extras is absent, the stored extra data is left as it was.
   */
  private static UserDB createOrUpdate(Realm realm, JSONObject jsonObject) {
    UserDB userDB = com.syvavia.Models.User.createOrUpdate(realm, jsonObject).db;
    JSONObject extras = jsonObject.optJSONObject("extras");
    if (null != extras) {
      userDB.setExtraData(extras.toString());
    }
    return userDB;
  }

  public static void createOrUpdate(final JSONObject data) {
    RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
      @Override public void execute(Realm realm) throws Exception {
        createOrUpdate(realm, data);
      }
    });
  }

  public static Observable<UserDB> queryForUpdate(String userId) {
    // A PublishSubject does not replay, so a caller that subscribes after the transaction has
    // finished misses both the user and the completion.
    final PublishSubject<UserDB> publishSubject = PublishSubject.create();
    RxJsonStream.get()
        .rpc("user.get", userId)
        .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
        .first()
        .subscribe(new BaseObserver<JSONObject>() {
          @Override public void onNext(final JSONObject data) {
            Realm temp = null;
            try {
              temp = RealmLogger.getRealmInstance();
              temp.executeTransactionAsync(new Realm.Transaction() {
                @Override public void execute(Realm realm) {
                  // copyFromRealm emits an unmanaged copy that stays readable after the
                  // transaction's Realm is closed.
                  publishSubject.onNext(realm.copyFromRealm(createOrUpdate(realm, data)));
                }
              }, new Realm.Transaction.OnSuccess() {
                @Override public void onSuccess() {
                  publishSubject.onCompleted();
                }
              }, new Realm.Transaction.OnError() {
                @Override public void onError(Throwable error) {
                  // Transaction failures reach subscribers through the same subject as RPC errors.
                  publishSubject.onError(error);
                }
              });
            } catch (Exception e) {
              publishSubject.onError(e);
            } finally {
              RealmLogger.closeRealm(temp);
            }
          }

          @Override public void onError(Throwable e) {
            publishSubject.onError(e);
          }
        });
    return publishSubject;
  }
}
