/*
 * Applies a set of field values to every FormTemplateDB row that a command list matches, in one
 * Realm transaction, and emits detached copies of the updated rows. Setters only fill a map.
 * execute runs the transaction asynchronously on the UI thread or in place elsewhere, and
 * applyChanges does the query and the per-row writes.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormTemplateDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FormTemplateDBSetter {
    
    // There is no id setter, because applyChanges fills id from each matched row, so the values
    // always land on rows the query found.
    private final HashMap<String, Object> data = new HashMap<>();
    // Comes from the getter that created this setter and is replayed in order against a fresh
    // query inside the transaction.
    private List<Command> commands;

    protected FormTemplateDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    protected static FormTemplateDBSetter with(List<Command> commands) {
        return new FormTemplateDBSetter(commands);
    }

    public FormTemplateDBSetter setUid(String uid) {
        data.put("uid", uid);
        return this;
    }

    public FormTemplateDBSetter setNid(String nid) {
        data.put("nid", nid);
        return this;
    }

    public FormTemplateDBSetter setCreated(String created) {
        data.put("created", created);
        return this;
    }

    public FormTemplateDBSetter setDeleted(boolean deleted) {
        data.put("deleted", deleted);
        return this;
    }

    public FormTemplateDBSetter setActive(boolean active) {
        data.put("active", active);
        return this;
    }

    public Observable<List<FormTemplateDB>> execute() {
        final AsyncSubject<List<FormTemplateDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // applyChanges runs on the transaction's background Realm and returns
                        // detached copies, so the list can be used on whichever thread observes
                        // it.
                        asyncSubject.onNext(applyChanges(realm));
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
            } catch (Exception e) {
                asyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    private List<FormTemplateDB> applyChanges(Realm realm) {
        RealmQuery<FormTemplateDB> realmQuery = realm.where(FormTemplateDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }

        List<FormTemplateDB> realmList = new ArrayList<>();
        RealmResults<FormTemplateDB> list = realmQuery.findAll();
        // Each pass overwrites id in the shared map and writes the whole map, so every row gets
        // the same values under its own id. For example, with rows a and b and setActive(false),
        // the JSON is first active false with id a, then active false with id b, and two copies
        // are returned.
        for (FormTemplateDB object : list) {
            data.put("id", object.getId());
            realmList.add(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(FormTemplateDB.class, new JSONObject(data))));
        }
        return realmList;
    }
}
