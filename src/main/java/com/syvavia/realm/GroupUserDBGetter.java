/*
 * Builds a GroupUserDB query step by step and then runs it. Each filter method appends a Command
 * to an ordered list, and each sortBy method records a field and a direction. These methods return
 * the getter itself so calls chain, while uniqueIdEqualTo instead returns a single-result getter.
 * Nothing touches Realm until a terminal call: count, get, getAsync and delete build a fresh
 * RealmQuery by replaying every stored Command in order, then apply the recorded sort if there is
 * one. edit() and first() hand the same command list to a setter or a single-result getter.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.command.Command;
import com.syvavia.command.EqualToCommand;
import com.syvavia.command.GreaterThanCommand;
import com.syvavia.command.InCommand;
import com.syvavia.command.LessThanCommand;
import com.syvavia.command.NotEqualToCommand;
import com.syvavia.command.NotInCommand;
import com.syvavia.command.OrCommand;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.executor.BooleanExecutor;
import com.syvavia.executor.IntegerExecutor;
import com.syvavia.executor.LongExecutor;
import com.syvavia.executor.StringExecutor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class GroupUserDBGetter {
    /**
     * Conditions in the order they were called, which applyCommandsToRealmQuery replays in that
     * same order, so the position of an or() among them matters. Entries are only appended, so
     * calling the same filter twice stacks both conditions.
     */
    private final List<Command> commands = new ArrayList<>();
    /**
     * A LinkedHashMap, so sort keys keep the order in which each field was first set, and setting
     * a field again changes its direction but not its place. Example: sortByEmail(), then
     * sortByIndex(Sort.DESCENDING), then sortByEmail(Sort.DESCENDING) gives keys [email, index]
     * with directions [DESCENDING, DESCENDING], so email stays the primary sort.
     */
    private final HashMap<String, Sort> sortFields = new LinkedHashMap<>();



    /**
     * Protected, so instances come from with() or a subclass; each starts with no conditions and
     * no sort.
     */
    protected GroupUserDBGetter() {

    }

    public static GroupUserDBGetter with() {
        return new GroupUserDBGetter();
    }

    /**
     * Appends an OrCommand at the current position, so it is replayed between the filters called
     * before and after it, as in emailEqualTo(a).or().emailEqualTo(b).
     */
    public GroupUserDBGetter or() {
        this.commands.add(new OrCommand());
        return this;
    }

    /**
     * Hands over only the conditions gathered so far; the sort fields are not passed on.
     */
    public GroupUserDBSingleGetter first() {
        return new GroupUserDBSingleGetter(this.commands);
    }


        
    /**
     * Each field gets the same four filters: EqualTo and NotEqualTo wrap one value, In and NotIn
     * wrap an array, each in the executor that matches the field's type (StringExecutor for this
     * field).
     */
    public GroupUserDBGetter _idEqualTo(String _id) {
        this.commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }
        
    public GroupUserDBGetter _idNotEqualTo(String _id) {
        this.commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }
        
    public GroupUserDBGetter _idIn(String[] _idArray) {
        this.commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }
        
    public GroupUserDBGetter _idNotIn(String[] _idArray) {
        this.commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }
 
    /**
     * The no-argument form sorts ascending and the Sort overload sets the direction; either one
     * replaces an earlier direction for the same field.
     */
    public GroupUserDBGetter sortBy_id() {
        this.sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortBy_id(Sort sort) {
        this.sortFields.put("_id", sort);
        return this;
    }
        
    public GroupUserDBGetter emailEqualTo(String email) {
        this.commands.add(new EqualToCommand("email", new StringExecutor(email)));
        return this;
    }
        
    public GroupUserDBGetter emailNotEqualTo(String email) {
        this.commands.add(new NotEqualToCommand("email", new StringExecutor(email)));
        return this;
    }
        
    public GroupUserDBGetter emailIn(String[] emailArray) {
        this.commands.add(new InCommand("email", new StringExecutor(emailArray)));
        return this;
    }
        
    public GroupUserDBGetter emailNotIn(String[] emailArray) {
        this.commands.add(new NotInCommand("email", new StringExecutor(emailArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByEmail() {
        this.sortFields.put("email", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByEmail(Sort sort) {
        this.sortFields.put("email", sort);
        return this;
    }
        
    public GroupUserDBGetter firstnameEqualTo(String firstname) {
        this.commands.add(new EqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }
        
    public GroupUserDBGetter firstnameNotEqualTo(String firstname) {
        this.commands.add(new NotEqualToCommand("firstname", new StringExecutor(firstname)));
        return this;
    }
        
    public GroupUserDBGetter firstnameIn(String[] firstnameArray) {
        this.commands.add(new InCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }
        
    public GroupUserDBGetter firstnameNotIn(String[] firstnameArray) {
        this.commands.add(new NotInCommand("firstname", new StringExecutor(firstnameArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByFirstname() {
        this.sortFields.put("firstname", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByFirstname(Sort sort) {
        this.sortFields.put("firstname", sort);
        return this;
    }
        
    public GroupUserDBGetter lastnameEqualTo(String lastname) {
        this.commands.add(new EqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }
        
    public GroupUserDBGetter lastnameNotEqualTo(String lastname) {
        this.commands.add(new NotEqualToCommand("lastname", new StringExecutor(lastname)));
        return this;
    }
        
    public GroupUserDBGetter lastnameIn(String[] lastnameArray) {
        this.commands.add(new InCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }
        
    public GroupUserDBGetter lastnameNotIn(String[] lastnameArray) {
        this.commands.add(new NotInCommand("lastname", new StringExecutor(lastnameArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByLastname() {
        this.sortFields.put("lastname", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByLastname(Sort sort) {
        this.sortFields.put("lastname", sort);
        return this;
    }
        
    public GroupUserDBGetter positionEqualTo(String position) {
        this.commands.add(new EqualToCommand("position", new StringExecutor(position)));
        return this;
    }
        
    public GroupUserDBGetter positionNotEqualTo(String position) {
        this.commands.add(new NotEqualToCommand("position", new StringExecutor(position)));
        return this;
    }
        
    public GroupUserDBGetter positionIn(String[] positionArray) {
        this.commands.add(new InCommand("position", new StringExecutor(positionArray)));
        return this;
    }
        
    public GroupUserDBGetter positionNotIn(String[] positionArray) {
        this.commands.add(new NotInCommand("position", new StringExecutor(positionArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByPosition() {
        this.sortFields.put("position", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByPosition(Sort sort) {
        this.sortFields.put("position", sort);
        return this;
    }
        
    public GroupUserDBGetter avatarEqualTo(String avatar) {
        this.commands.add(new EqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }
        
    public GroupUserDBGetter avatarNotEqualTo(String avatar) {
        this.commands.add(new NotEqualToCommand("avatar", new StringExecutor(avatar)));
        return this;
    }
        
    public GroupUserDBGetter avatarIn(String[] avatarArray) {
        this.commands.add(new InCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }
        
    public GroupUserDBGetter avatarNotIn(String[] avatarArray) {
        this.commands.add(new NotInCommand("avatar", new StringExecutor(avatarArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByAvatar() {
        this.sortFields.put("avatar", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByAvatar(Sort sort) {
        this.sortFields.put("avatar", sort);
        return this;
    }
        
    /**
     * lastActivity and index take primitives for single values but boxed arrays (Long[],
     * Integer[]) for In and NotIn, and these two fields alone also get LessThan and GreaterThan
     * filters.
     */
    public GroupUserDBGetter lastActivityEqualTo(long lastActivity) {
        this.commands.add(new EqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }
        
    public GroupUserDBGetter lastActivityNotEqualTo(long lastActivity) {
        this.commands.add(new NotEqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }
        
    public GroupUserDBGetter lastActivityIn(Long[] lastActivityArray) {
        this.commands.add(new InCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }
        
    public GroupUserDBGetter lastActivityNotIn(Long[] lastActivityArray) {
        this.commands.add(new NotInCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }

    public GroupUserDBGetter lastActivityLessThan(long value) {
        this.commands.add(new LessThanCommand("lastActivity", new LongExecutor(value)));
        return this;
    }

    public GroupUserDBGetter lastActivityGreaterThan(long value) {
        this.commands.add(new GreaterThanCommand("lastActivity", new LongExecutor(value)));
        return this;
    }

    public GroupUserDBGetter sortByLastActivity() {
        this.sortFields.put("lastActivity", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByLastActivity(Sort sort) {
        this.sortFields.put("lastActivity", sort);
        return this;
    }
        
    public GroupUserDBGetter hasLoggedInOnceEqualTo(boolean hasLoggedInOnce) {
        this.commands.add(new EqualToCommand("hasLoggedInOnce", new BooleanExecutor(hasLoggedInOnce)));
        return this;
    }
        
    public GroupUserDBGetter hasLoggedInOnceNotEqualTo(boolean hasLoggedInOnce) {
        this.commands.add(new NotEqualToCommand("hasLoggedInOnce", new BooleanExecutor(hasLoggedInOnce)));
        return this;
    }
        
    public GroupUserDBGetter hasLoggedInOnceIn(Boolean[] hasLoggedInOnceArray) {
        this.commands.add(new InCommand("hasLoggedInOnce", new BooleanExecutor(hasLoggedInOnceArray)));
        return this;
    }
        
    public GroupUserDBGetter hasLoggedInOnceNotIn(Boolean[] hasLoggedInOnceArray) {
        this.commands.add(new NotInCommand("hasLoggedInOnce", new BooleanExecutor(hasLoggedInOnceArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByHasLoggedInOnce() {
        this.sortFields.put("hasLoggedInOnce", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByHasLoggedInOnce(Sort sort) {
        this.sortFields.put("hasLoggedInOnce", sort);
        return this;
    }
        
    /**
     * Conditions added before this call, including any or(), still apply to the single getter.
     */
    public GroupUserDBSingleGetter uniqueIdEqualTo(String uniqueId) {
        this.commands.add(new EqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return new GroupUserDBSingleGetter(this.commands); //since it's the object's id, we can return single getter
    }
        
    public GroupUserDBGetter uniqueIdNotEqualTo(String uniqueId) {
        this.commands.add(new NotEqualToCommand("uniqueId", new StringExecutor(uniqueId)));
        return this;
    }
        
    public GroupUserDBGetter uniqueIdIn(String[] uniqueIdArray) {
        this.commands.add(new InCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }
        
    public GroupUserDBGetter uniqueIdNotIn(String[] uniqueIdArray) {
        this.commands.add(new NotInCommand("uniqueId", new StringExecutor(uniqueIdArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByUniqueId() {
        this.sortFields.put("uniqueId", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByUniqueId(Sort sort) {
        this.sortFields.put("uniqueId", sort);
        return this;
    }
        
    public GroupUserDBGetter gidEqualTo(String gid) {
        this.commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }
        
    public GroupUserDBGetter gidNotEqualTo(String gid) {
        this.commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }
        
    public GroupUserDBGetter gidIn(String[] gidArray) {
        this.commands.add(new InCommand("gid", new StringExecutor(gidArray)));
        return this;
    }
        
    public GroupUserDBGetter gidNotIn(String[] gidArray) {
        this.commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
        return this;
    }
 
    public GroupUserDBGetter sortByGid() {
        this.sortFields.put("gid", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByGid(Sort sort) {
        this.sortFields.put("gid", sort);
        return this;
    }
        
    public GroupUserDBGetter indexEqualTo(int index) {
        this.commands.add(new EqualToCommand("index", new IntegerExecutor(index)));
        return this;
    }
        
    public GroupUserDBGetter indexNotEqualTo(int index) {
        this.commands.add(new NotEqualToCommand("index", new IntegerExecutor(index)));
        return this;
    }
        
    public GroupUserDBGetter indexIn(Integer[] indexArray) {
        this.commands.add(new InCommand("index", new IntegerExecutor(indexArray)));
        return this;
    }
        
    public GroupUserDBGetter indexNotIn(Integer[] indexArray) {
        this.commands.add(new NotInCommand("index", new IntegerExecutor(indexArray)));
        return this;
    }

    public GroupUserDBGetter indexLessThan(int value) {
        this.commands.add(new LessThanCommand("index", new IntegerExecutor(value)));
        return this;
    }

    public GroupUserDBGetter indexGreaterThan(int value) {
        this.commands.add(new GreaterThanCommand("index", new IntegerExecutor(value)));
        return this;
    }

    public GroupUserDBGetter sortByIndex() {
        this.sortFields.put("index", Sort.ASCENDING);
        return this;
    }

    public GroupUserDBGetter sortByIndex(Sort sort) {
        this.sortFields.put("index", sort);
        return this;
    }
        
    

    /**
     * Passes this getter's own command list, so the update targets the same objects a get() would
     * find; the sort fields are not used because the setter only filters.
     */
    public GroupUserDBSetter edit() {
        return GroupUserDBSetter.with(this.commands);
    }

    /**
     * Starts a fresh query on the given Realm and lets each Command add its condition in list
     * order. It must run on the Realm that executes the query, which is why delete calls it inside
     * the transaction with the transaction's Realm.
     */
    private RealmQuery<GroupUserDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<GroupUserDB> realmQuery = realm.where(GroupUserDB.class);
        for (Command command: commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Deletes every object matching the conditions and reports through an AsyncSubject, which
     * delivers the true emitted inside the transaction only once onCompleted runs, so a failing
     * transaction yields only an error. Any sort that was set has no effect on what is deleted.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // On the UI thread the delete runs as a background transaction, and this instance
                // stays open until OnSuccess or OnError closes it; it is a final copy of temp so
                // the callbacks can reach it.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Queries the transaction's own Realm rather than instance, since the
                        // query must belong to the Realm doing the write.
                        GroupUserDBGetter.this.get(GroupUserDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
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
                // Reached if opening the Realm or scheduling the transaction throws; temp can
                // still be null at this point.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Off the UI thread the delete goes through RealmUtil.executeTransaction with the
            // shared config, and it emits and completes inside the transaction body.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    GroupUserDBGetter.this.get(GroupUserDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Returns the number of matches, or 0 if opening the Realm or running the query throws, so a
     * failure looks the same as no matches; the finally block closes the Realm in every case.
     */
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<GroupUserDB> realmQuery) {
        return realmQuery.count();
    }

    /**
     * Copies the matches out with copyFromRealm before the finally block closes the instance, so
     * the returned objects stay usable afterwards. The copy is skipped when nothing matches, and
     * any exception yields an empty list.
     */
    @Deprecated
    public List<GroupUserDB> get() {
      Realm temp = null;
      try {
          temp = RealmLogger.getRealmInstance();
          RealmResults<GroupUserDB> realmResults = get(applyCommandsToRealmQuery(temp));
          List<GroupUserDB> realmList = new ArrayList<>();
          if (realmResults.size() > 0) realmList.addAll(temp.copyFromRealm(realmResults));
          return realmList;
      } catch (Exception e) {
          return new ArrayList<>();
      } finally {
          RealmLogger.closeRealm(temp);
      }
    }

    /**
     * Returns live results bound to the caller's Realm, which the caller must keep open while
     * using them and then close.
     */
    @Deprecated
    public RealmResults<GroupUserDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }

    /**
     * Sorts only if at least one sortBy was called. Keys and directions are read from the same
     * LinkedHashMap in one iteration order, so the two arrays stay paired index by index.
     */
    @Deprecated
    private RealmResults<GroupUserDB> get(RealmQuery<GroupUserDB> realmQuery) {
        return this.sortFields.size() > 0 ?
                realmQuery.findAllSorted(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                        this.sortFields.values().toArray(new Sort[this.sortFields.size()])) :
                realmQuery.findAll();
    }

    /**
     * Runs the query on the caller's Realm and passes its results through
     * RealmUtil.filterNotEmptyRealmResults before subscribers see them.
     */
    public Observable<RealmResults<GroupUserDB>> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm))
                .filter(RealmUtil.<GroupUserDB>filterNotEmptyRealmResults())
                ;
    }

    /**
     * On the UI thread this uses Realm's async queries, whose observable can emit again when the
     * data changes, filtered by RealmUtil.filterValidRealmResults. On other threads it queries
     * synchronously and wraps the one result in Observable.just. Sorting follows the same rule as
     * get.
     */
    private Observable<RealmResults<GroupUserDB>> getAsync(RealmQuery<GroupUserDB> realmQuery) {
        return this.sortFields.size() > 0 ?
                Utilities.isUiThread() ?
                        realmQuery.findAllSortedAsync(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                                this.sortFields.values().toArray(new Sort[this.sortFields.size()])).asObservable().filter(RealmUtil.<GroupUserDB>filterValidRealmResults()) :
                        Observable.just(realmQuery.findAllSorted(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                                this.sortFields.values().toArray(new Sort[this.sortFields.size()])))
                : Utilities.isUiThread() ?
                realmQuery.findAllAsync().asObservable().filter(RealmUtil.<GroupUserDB>filterValidRealmResults()) :
                Observable.just(realmQuery.findAll());
    }

}
