/*
 * Applies field updates to every FormDB row matched by a query built with FormDBGetter. The setX
 * methods collect new values in a map; execute() then runs one write transaction that replays the
 * shared command list, writes the values onto each match by primary key, and emits unmanaged
 * copies of the updated rows. On the UI thread the transaction runs asynchronously, elsewhere
 * through RealmUtil.executeTransaction.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormDB;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class FormDBSetter {
    /**
     * Field name to new value; only keys put here end up in the JSON written to each row, and
     * setting the same field twice keeps the last value.
     */
    private final HashMap<String, Object> data;
    /**
     * The same list object the getter built, shared rather than copied, so it reflects the
     * getter's conditions at the moment execute runs.
     */
    private List<Command> commands;

    protected FormDBSetter(List<Command> commands) {
        this.data = new HashMap<>();
        this.commands = commands;
    }

    /**
     * Reached only through FormDBGetter.edit(), which is what supplies the command list.
     */
    protected static FormDBSetter with(List<Command> commands) {
        return new FormDBSetter(commands);
    }

    public FormDBSetter setTemplateID(String templateID) {
        this.data.put("templateID", templateID);
        return this;
    }

    public FormDBSetter setUpdated(Long updated) {
        this.data.put("updated", updated);
        return this;
    }

    public FormDBSetter setCreated(Long created) {
        this.data.put("created", created);
        return this;
    }

    public FormDBSetter setSenderID(String senderID) {
        this.data.put("senderID", senderID);
        return this;
    }

    public FormDBSetter setStatus(String status) {
        this.data.put("status", status);
        return this;
    }

    public FormDBSetter setReason(String reason) {
        this.data.put("reason", reason);
        return this;
    }

    /**
     * Primitive long, so this field can never be set to null, unlike the boxed Long setters.
     */
    public FormDBSetter setLastSeenUpdate(long lastSeenUpdate) {
        this.data.put("lastSeenUpdate", lastSeenUpdate);
        return this;
    }

    public FormDBSetter setGid(String gid) {
        this.data.put("gid", gid);
        return this;
    }

    public FormDBSetter setDueDate(Long dueDate) {
        this.data.put("dueDate", dueDate);
        return this;
    }

    public FormDBSetter setSubject(String subject) {
        this.data.put("subject", subject);
        return this;
    }

    public FormDBSetter setLastActivity(Long lastActivity) {
        this.data.put("lastActivity", lastActivity);
        return this;
    }

    /**
     * The AsyncSubject hands subscribers only the final list and only after onCompleted, so they
     * see the rows after the write commits; on error they receive only the error.
     */
    public Observable<List<FormDB>> execute() {
        final AsyncSubject<List<FormDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // On the UI thread the update runs as an async transaction
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // applyChanges runs on the transaction's Realm, so the query it rebuilds
                        // belongs to the thread doing the write.
                        asyncSubject.onNext(FormDBSetter.this.applyChanges(realm));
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
            // Off the UI thread the same applyChanges runs inside RealmUtil.executeTransaction
            // with the shared config, and the subject completes from within the transaction body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    asyncSubject.onNext(FormDBSetter.this.applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    // Writes the collected values onto every matching row and returns unmanaged copies
    private List<FormDB> applyChanges(Realm realm) {
        // Rebuilds the query from the getter's commands in their original order, exactly as
        // FormDBGetter does before reading.
        RealmQuery<FormDB> realmQuery = realm.where(FormDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        List<FormDB> realmList = new ArrayList<>();
        for (FormDB realmModel : realmQuery.findAll()) {
            // The row's id is written into the shared map so the JSON targets that primary key;
            // with matches "a" then "b", the first write carries id "a" and the next replaces it
            // with "b", and the last id stays in the map afterwards.
            this.data.put("id", realmModel.getId());
            // A new JSONObject is made from the map per row, and copyFromRealm detaches the
            // updated object so the returned list stays readable after the transaction ends.
            realmList.add(realm.copyFromRealm((FormDB) realm.createOrUpdateObjectFromJson(FormDB.class, new JSONObject(this.data))));
        }
        return realmList;
    }
}
