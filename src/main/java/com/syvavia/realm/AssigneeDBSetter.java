/*
 * Applies field updates to every AssigneeDB matched by a command list received from a getter. The
 * set methods store values in a map keyed by field name, and execute() replays the commands and
 * then writes the map onto each match inside a transaction. Only fields that were set, plus
 * uniqueId, appear in the JSON built from the map. Results are emitted as unmanaged copies through
 * an AsyncSubject, on the UI thread via an async Realm transaction and elsewhere via
 * RealmUtil.executeTransaction.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AssigneeDB;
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

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "WeakerAccess"})
public class AssigneeDBSetter {

    // The same list object the originating getter holds, so it is read when execute runs, not when
    // edit() was called.
    private List<Command> commands;
    // Field name to new value; applyChanges also writes uniqueId here, and that entry stays in the
    // map afterwards.
    private final HashMap<String, Object> data = new HashMap<>();

    protected AssigneeDBSetter(List<Command> commands) {
        this.commands = commands;
    }

    protected static AssigneeDBSetter with(List<Command> commands) {
        return new AssigneeDBSetter(commands);
    }

/* ----------------- Method Conditions ---------------- */
    public AssigneeDBSetter setTaskId(String taskId) {
        this.data.put("taskId", taskId);
        return this;
    }

    public AssigneeDBSetter setAssigneeId(String assigneeId) {
        this.data.put("assigneeId", assigneeId);
        return this;
    }

    public AssigneeDBSetter setIsDone(boolean isDone) {
        this.data.put("isDone", isDone);
        return this;
    }

/* ----------------- Executions ---------------- */

    public Observable<List<AssigneeDB>> execute() {
        // The AsyncSubject delivers the list only once onCompleted is called, and only the error
        // if the transaction fails.
        final AsyncSubject<List<AssigneeDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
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
            } catch (Exception ex) {
                asyncSubject.onError(ex);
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

    // No match gives an empty list and no writes. Example: commands taskIdEqualTo("t1"), data
    // {isDone=true}, two matches u1 and u2; the JSON is built first with uniqueId u1 and then with
    // u2, and both updated objects are returned as unmanaged copies.
    private List<AssigneeDB> applyChanges(Realm realm) {
        RealmQuery<AssigneeDB> realmQuery = realm.where(AssigneeDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }

        List<AssigneeDB> updatedObjects = new ArrayList<>();
        RealmResults<AssigneeDB> realmObjects = realmQuery.findAll();
        for (AssigneeDB realmObject : realmObjects) {
            // Overwrites the previous object's uniqueId, so each JSON names the object currently
            // being updated.
            this.data.put("uniqueId", realmObject.getUniqueId());
            updatedObjects.add(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(AssigneeDB.class, new JSONObject(this.data))));
        }

        return updatedObjects;
    }
}
