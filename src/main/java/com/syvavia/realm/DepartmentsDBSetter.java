/*
 * Applies field updates to every DepartmentsDB row matched by a getter's conditions, inside one
 * write transaction. setName, setTypeId and setUserCount only record values in a map. execute()
 * runs the transaction, on a background Realm thread when called from the UI thread, and
 * applyChanges rebuilds the query from the shared commands, then writes the map as JSON once per
 * matching row. The updated rows come back as unmanaged copies through an AsyncSubject.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.DepartmentsDB;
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

public class DepartmentsDBSetter {
    /**
     * Holds only the fields set through this setter, plus "_id", which applyChanges adds for each
     * row.
     */
    private final HashMap<String, Object> data;
    private List<Command> commands;
    protected DepartmentsDBSetter(List<Command> commands) {
        data = new HashMap<>();
        this.commands = commands;
    }

    protected static DepartmentsDBSetter with(List<Command> commands) {
        return new DepartmentsDBSetter(commands);
    }

    public DepartmentsDBSetter setName(String name) {
        data.put("name", name);
        return this;
    }

    public DepartmentsDBSetter setTypeId(String typeId) {
        data.put("typeId", typeId);
        return this;
    }

    public DepartmentsDBSetter setUserCount(int userCount) {
        data.put("userCount", userCount);
        return this;
    }

    /**
     * The list reaches subscribers only after onCompleted, which on the UI-thread path comes once
     * the transaction succeeds.
     */
    public Observable<List<DepartmentsDB>> execute() {
        final AsyncSubject<List<DepartmentsDB>> listAsyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        listAsyncSubject.onNext(applyChanges(realm));
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        listAsyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        listAsyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                listAsyncSubject.onError(e);
            } finally {
                RealmLogger.closeRealm(temp);
            }
        } else {
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    listAsyncSubject.onNext(applyChanges(realm));
                    listAsyncSubject.onCompleted();
                }
            });
        }
        return listAsyncSubject;
    }

    private List<DepartmentsDB> applyChanges(Realm realm) {
        RealmQuery<DepartmentsDB> realmQuery = realm.where(DepartmentsDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        List<DepartmentsDB> models = new ArrayList<>();
        for(DepartmentsDB model : realmQuery.findAll()) {
            // Overwrites _id on each pass so the JSON names the current row, e.g. data
            // {userCount=5} with rows a and b writes {userCount=5,_id=a} then {userCount=5,_id=b}.
            data.put("_id", model.get_id());
            // copyFromRealm detaches each written row so the returned list outlives the
            // transaction's realm.
            models.add(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(DepartmentsDB.class, new JSONObject(data))));
        }
        return models;
    }
}
