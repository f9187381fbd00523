/*
 * Builds a GroupUserDB record from chained setter calls and saves it with Realm's
 * createOrUpdateObjectFromJson, inserting it or updating the row with the same primary key. The
 * setters only fill a key-value map; nothing touches Realm until createOrUpdateObjectFromJson
 * runs. That method writes on a background transaction when called from the UI thread and
 * synchronously otherwise, and reports the stored object through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings("unused")
public class GroupUserDBCreator {
    /**
     * Becomes the JSONObject Realm reads, so keys must match GroupUserDB field names; keys never
     * set are left out, and on update their stored values stay unchanged.
     */
    private final HashMap<String, Object> data = new HashMap<>();

    protected GroupUserDBCreator() {
    }

    public static GroupUserDBCreator with() {
        return new GroupUserDBCreator();
    }

    public GroupUserDBCreator set_id(String _id) {
        data.put("_id", _id);
        return this;
    }

    public GroupUserDBCreator setEmail(String email) {
        data.put("email", email);
        return this;
    }

    public GroupUserDBCreator setFirstname(String firstname) {
        data.put("firstname", firstname);
        return this;
    }

    public GroupUserDBCreator setLastname(String lastname) {
        data.put("lastname", lastname);
        return this;
    }

    public GroupUserDBCreator setPosition(String position) {
        data.put("position", position);
        return this;
    }

    public GroupUserDBCreator setAvatar(String avatar) {
        data.put("avatar", avatar);
        return this;
    }

    public GroupUserDBCreator setLastActivity(long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }

    public GroupUserDBCreator setHasLoggedInOnce(boolean hasLoggedInOnce) {
        data.put("hasLoggedInOnce", hasLoggedInOnce);
        return this;
    }

    public GroupUserDBCreator setUniqueId(String uniqueId) {
        data.put("uniqueId", uniqueId);
        return this;
    }

    public GroupUserDBCreator setGid(String gid) {
        data.put("gid", gid);
        return this;
    }

    public GroupUserDBCreator setIndex(int index) {
        data.put("index", index);
        return this;
    }

    /**
     * The object reaches subscribers only when the subject completes, so on the UI thread a failed
     * async write sends only the error.
     */
    public Observable<GroupUserDB> createOrUpdateObjectFromJson() {

        final AsyncSubject<GroupUserDB> asyncSubject = AsyncSubject.create();

        if (Utilities.isUiThread()) {
            Realm temp = null;

            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Copied while still inside the transaction, because the managed object
                        // belongs to the background Realm and cannot be used from the thread that
                        // receives it.
                        asyncSubject.onNext(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(GroupUserDB.class, new JSONObject(data))));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        asyncSubject.onError(error);
                    }
                });
            }

            catch (Exception e) {
                asyncSubject.onError(e);
            }

            finally {
                RealmLogger.closeRealm(temp);
            }
        }

        else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    // This path emits the managed object itself, not a copy, and completes from
                    // inside the transaction body.
                    asyncSubject.onNext(realm.createOrUpdateObjectFromJson(GroupUserDB.class, new JSONObject(data)));
                    asyncSubject.onCompleted();
                }
            });
        }

        return asyncSubject;
    }
}
