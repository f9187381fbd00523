/*
 * Applies field values to each GroupUserDB matched by a command list handed over from
 * GroupUserDBGetter.edit(). The set methods only record values in a map; execute() then runs a
 * Realm transaction in which applyChanges rebuilds the query and writes the recorded values onto
 * each match, emitting unmanaged copies of the written objects.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupUserDB;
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

public class GroupUserDBSetter {
    /**
     * Field name to value; only fields set before execute() appear in the written JSON.
     * applyChanges also writes uniqueId here for each match, so the map keeps the last match's
     * uniqueId afterwards.
     */
    private final HashMap<String, Object> data = new HashMap<>();
    /**
     * Stored as given, so this is the same list object the getter holds.
     */
    private List<Command> commands;

    protected GroupUserDBSetter (List<Command> commands) {
        this.commands = commands;
    }

    protected static GroupUserDBSetter with(List<Command> commands) {
        return new GroupUserDBSetter(commands);
    }

    public GroupUserDBSetter set_id (String _id) {
        data.put("_id", _id);
        return this;
    }
    public GroupUserDBSetter setEmail (String email) {
        data.put("email", email);
        return this;
    }
    public GroupUserDBSetter setFirstname (String firstname) {
        data.put("firstname", firstname);
        return this;
    }
    public GroupUserDBSetter setLastname (String lastname) {
        data.put("lastname", lastname);
        return this;
    }
    public GroupUserDBSetter setPosition (String position) {
        data.put("position", position);
        return this;
    }
    public GroupUserDBSetter setAvatar (String avatar) {
        data.put("avatar", avatar);
        return this;
    }
    public GroupUserDBSetter setLastActivity (long lastActivity) {
        data.put("lastActivity", lastActivity);
        return this;
    }
    public GroupUserDBSetter setHasLoggedInOnce (boolean hasLoggedInOnce) {
        data.put("hasLoggedInOnce", hasLoggedInOnce);
        return this;
    }
    public GroupUserDBSetter setGid (String gid) {
        data.put("gid", gid);
        return this;
    }
    public GroupUserDBSetter setIndex (int index) {
        data.put("index", index);
        return this;
    }

    /**
     * Emits the updated objects once the transaction commits: AsyncSubject holds the list passed
     * to onNext until onCompleted, and on failure subscribers get only the error. On the UI
     * thread, the Realm used to start the async transaction is closed in finally right after
     * scheduling.
     */
    public Observable<List<GroupUserDB>> execute(){
        final AsyncSubject<List<GroupUserDB>> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        asyncSubject.onNext(GroupUserDBSetter.this.applyChanges(realm));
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
                    asyncSubject.onNext(GroupUserDBSetter.this.applyChanges(realm));
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;

    }

    /**
     * Replays the commands on a fresh query in the transaction's Realm. For each match it then
     * puts that object's uniqueId into data and writes data as JSON, so every match receives the
     * same set values and keeps its own uniqueId; with no matches the list is empty and nothing is
     * written.
     */
    private List<GroupUserDB> applyChanges(Realm realm) {
        RealmQuery<GroupUserDB> realmQuery = realm.where(GroupUserDB.class);
        for (Command command: this.commands) {
            command.execute(realmQuery);
        }

        final List<GroupUserDB> realmList = new ArrayList<>();
        for (GroupUserDB GroupUser : realmQuery.findAll()) {
            data.put("uniqueId", GroupUser.getUniqueId());
            // copyFromRealm detaches the result, so the list stays usable after the transaction's
            // Realm is gone.
            realmList.add(realm.copyFromRealm(realm.createOrUpdateObjectFromJson(GroupUserDB.class, new JSONObject(data))));
        }
        return realmList;
    }

}
