/*
 * Builds Realm queries over VoipCallDB records in a fluent style. Each filter method appends a
 * Command to an ordered list, and each sortBy method records a field and a direction; nothing
 * reads the database until a terminal call. The terminal calls (count, get, getAsync, delete) open
 * or receive a Realm, replay the stored commands in order onto a fresh RealmQuery through
 * applyCommandsToRealmQuery, and then apply the sort map if it holds any entries. first(),
 * _idEqualTo() and edit() pass the command list gathered so far to VoipCallDBSingleGetter or
 * VoipCallDBSetter, and the sort map is not passed with it. delete() and getAsync() use
 * asynchronous Realm calls on the UI thread and synchronous ones on other threads.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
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
import com.syvavia.executor.LongExecutor;
import com.syvavia.executor.StringExecutor;
import com.syvavia.voip.model.VoipCallDB;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Each instance is mutable and serves one chain: every filter and sort call changes this object
 * and returns it. Reusing a getter after a terminal call therefore keeps all of its earlier
 * conditions.
 */
public class VoipCallDBGetter {


    /**
     * Conditions in the order they were added; applyCommandsToRealmQuery runs them in exactly this
     * order, so the position of an or() entry relative to its neighbours is preserved.
     */
    private final List<Command> commands = new ArrayList<>();
    /**
     * Maps a field name to a direction, so a second sortBy call on the same field replaces its
     * direction instead of adding a key. Because this is a HashMap, the priority of several sort
     * fields follows the map's iteration order, not the order of the sortBy calls.
     */
    private final HashMap<String, Sort> sortFields = new HashMap<>();

    /**
     * Protected so that instances come from with() or from a subclass.
     */
    protected VoipCallDBGetter() {
    }

    /**
     * Starts a new chain with no commands and no sorting; each call returns an independent getter.
     */
    public static VoipCallDBGetter with() {
        return new VoipCallDBGetter();
    }


    /**
     * Inserts an OrCommand at the current position in the list, so it is replayed between the
     * commands added before and after it, as in uidEqualTo("a").or().uidEqualTo("b").
     */
    public VoipCallDBGetter or() {
        commands.add(new OrCommand());
        return this;
    }

    /**
     * Switches to a single-record getter built on the conditions gathered so far; it receives only
     * the command list, so any sortBy settings do not carry over.
     */
    public VoipCallDBSingleGetter first() {
        return new VoipCallDBSingleGetter(commands);
    }


    /**
     * Unlike every other equality filter here, this one ends the chain by returning a
     * VoipCallDBSingleGetter, and any earlier sortBy calls are dropped with this getter.
     */
    public VoipCallDBSingleGetter _idEqualTo(String _id) {
        commands.add(new EqualToCommand("_id", new StringExecutor(_id)));
        return new VoipCallDBSingleGetter(commands);
    }

    public VoipCallDBGetter _idNotEqualTo(String _id) {
        commands.add(new NotEqualToCommand("_id", new StringExecutor(_id)));
        return this;
    }

    /**
     * The In and NotIn variants take arrays. Each field below repeats this pattern: EqualTo,
     * NotEqualTo, In and NotIn filters, plus two sortBy overloads.
     */
    public VoipCallDBGetter _idIn(String[] _idArray) {
        commands.add(new InCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    public VoipCallDBGetter _idNotIn(String[] _idArray) {
        commands.add(new NotInCommand("_id", new StringExecutor(_idArray)));
        return this;
    }

    /**
     * The no-argument sortBy overloads always store ASCENDING, and the Sort overloads store the
     * given direction. Calling either again for the same field overwrites the earlier entry.
     */
    public VoipCallDBGetter sortBy_id() {
        sortFields.put("_id", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortBy_id(Sort sort) {
        sortFields.put("_id", sort);
        return this;
    }


    /**
     * Unlike _idEqualTo, this and every other EqualTo method return this getter, so more filters
     * can follow.
     */
    public VoipCallDBGetter uidEqualTo(String uid) {
        commands.add(new EqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public VoipCallDBGetter uidNotEqualTo(String uid) {
        commands.add(new NotEqualToCommand("uid", new StringExecutor(uid)));
        return this;
    }

    public VoipCallDBGetter uidIn(String[] uidArray) {
        commands.add(new InCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public VoipCallDBGetter uidNotIn(String[] uidArray) {
        commands.add(new NotInCommand("uid", new StringExecutor(uidArray)));
        return this;
    }

    public VoipCallDBGetter sortByUid() {
        sortFields.put("uid", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByUid(Sort sort) {
        sortFields.put("uid", sort);
        return this;
    }


    public VoipCallDBGetter gidEqualTo(String gid) {
        commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public VoipCallDBGetter gidNotEqualTo(String gid) {
        commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public VoipCallDBGetter gidIn(String[] gidArray) {
        commands.add(new InCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public VoipCallDBGetter gidNotIn(String[] gidArray) {
        commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public VoipCallDBGetter sortByGid() {
        sortFields.put("gid", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByGid(Sort sort) {
        sortFields.put("gid", sort);
        return this;
    }


    public VoipCallDBGetter typeEqualTo(String type) {
        commands.add(new EqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public VoipCallDBGetter typeNotEqualTo(String type) {
        commands.add(new NotEqualToCommand("type", new StringExecutor(type)));
        return this;
    }

    public VoipCallDBGetter typeIn(String[] typeArray) {
        commands.add(new InCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public VoipCallDBGetter typeNotIn(String[] typeArray) {
        commands.add(new NotInCommand("type", new StringExecutor(typeArray)));
        return this;
    }

    public VoipCallDBGetter sortByType() {
        sortFields.put("type", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByType(Sort sort) {
        sortFields.put("type", sort);
        return this;
    }


    public VoipCallDBGetter nameEqualTo(String name) {
        commands.add(new EqualToCommand("name", new StringExecutor(name)));
        return this;
    }

    public VoipCallDBGetter nameNotEqualTo(String name) {
        commands.add(new NotEqualToCommand("name", new StringExecutor(name)));
        return this;
    }

    public VoipCallDBGetter nameIn(String[] nameArray) {
        commands.add(new InCommand("name", new StringExecutor(nameArray)));
        return this;
    }

    public VoipCallDBGetter nameNotIn(String[] nameArray) {
        commands.add(new NotInCommand("name", new StringExecutor(nameArray)));
        return this;
    }

    public VoipCallDBGetter sortByName() {
        sortFields.put("name", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByName(Sort sort) {
        sortFields.put("name", sort);
        return this;
    }


    public VoipCallDBGetter encryptionKeyEqualTo(String encryptionKey) {
        commands.add(new EqualToCommand("encryptionKey", new StringExecutor(encryptionKey)));
        return this;
    }

    public VoipCallDBGetter encryptionKeyNotEqualTo(String encryptionKey) {
        commands.add(new NotEqualToCommand("encryptionKey", new StringExecutor(encryptionKey)));
        return this;
    }

    public VoipCallDBGetter encryptionKeyIn(String[] encryptionKeyArray) {
        commands.add(new InCommand("encryptionKey", new StringExecutor(encryptionKeyArray)));
        return this;
    }

    public VoipCallDBGetter encryptionKeyNotIn(String[] encryptionKeyArray) {
        commands.add(new NotInCommand("encryptionKey", new StringExecutor(encryptionKeyArray)));
        return this;
    }

    public VoipCallDBGetter sortByEncryptionKey() {
        sortFields.put("encryptionKey", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByEncryptionKey(Sort sort) {
        sortFields.put("encryptionKey", sort);
        return this;
    }


    /**
     * Long fields go through LongExecutor; their In and NotIn variants take Long[] rather than
     * long[].
     */
    public VoipCallDBGetter createdAtEqualTo(long createdAt) {
        commands.add(new EqualToCommand("createdAt", new LongExecutor(createdAt)));
        return this;
    }

    public VoipCallDBGetter createdAtNotEqualTo(long createdAt) {
        commands.add(new NotEqualToCommand("createdAt", new LongExecutor(createdAt)));
        return this;
    }

    public VoipCallDBGetter createdAtIn(Long[] createdAtArray) {
        commands.add(new InCommand("createdAt", new LongExecutor(createdAtArray)));
        return this;
    }

    public VoipCallDBGetter createdAtNotIn(Long[] createdAtArray) {
        commands.add(new NotInCommand("createdAt", new LongExecutor(createdAtArray)));
        return this;
    }


    /**
     * Numeric fields also get LessThan and GreaterThan filters. Each adds its own command, so a
     * range takes two calls, e.g. createdAtGreaterThan(a).createdAtLessThan(b).
     */
    public VoipCallDBGetter createdAtLessThan(long value) {
        commands.add(new LessThanCommand("createdAt", new LongExecutor(value)));
        return this;
    }

    public VoipCallDBGetter createdAtGreaterThan(long value) {
        commands.add(new GreaterThanCommand("createdAt", new LongExecutor(value)));
        return this;
    }
    public VoipCallDBGetter sortByCreatedAt() {
        sortFields.put("createdAt", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByCreatedAt(Sort sort) {
        sortFields.put("createdAt", sort);
        return this;
    }


    /**
     * Boolean fields go through BooleanExecutor; isActiveIn takes a Boolean[] array.
     */
    public VoipCallDBGetter isActiveEqualTo(boolean isActive) {
        commands.add(new EqualToCommand("isActive", new BooleanExecutor(isActive)));
        return this;
    }

    public VoipCallDBGetter isActiveNotEqualTo(boolean isActive) {
        commands.add(new NotEqualToCommand("isActive", new BooleanExecutor(isActive)));
        return this;
    }

    public VoipCallDBGetter isActiveIn(Boolean[] isActiveArray) {
        commands.add(new InCommand("isActive", new BooleanExecutor(isActiveArray)));
        return this;
    }

    public VoipCallDBGetter isActiveNotIn(Boolean[] isActiveArray) {
        commands.add(new NotInCommand("isActive", new BooleanExecutor(isActiveArray)));
        return this;
    }

    public VoipCallDBGetter sortByIsActive() {
        sortFields.put("isActive", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByIsActive(Sort sort) {
        sortFields.put("isActive", sort);
        return this;
    }


    /**
     * serverTimestamp is held as a String, so it gets only equality and membership filters, not
     * the LessThan and GreaterThan filters of the long timestamp fields.
     */
    public VoipCallDBGetter serverTimestampEqualTo(String serverTimestamp) {
        commands.add(new EqualToCommand("serverTimestamp", new StringExecutor(serverTimestamp)));
        return this;
    }

    public VoipCallDBGetter serverTimestampNotEqualTo(String serverTimestamp) {
        commands.add(new NotEqualToCommand("serverTimestamp", new StringExecutor(serverTimestamp)));
        return this;
    }

    public VoipCallDBGetter serverTimestampIn(String[] serverTimestampArray) {
        commands.add(new InCommand("serverTimestamp", new StringExecutor(serverTimestampArray)));
        return this;
    }

    public VoipCallDBGetter serverTimestampNotIn(String[] serverTimestampArray) {
        commands.add(new NotInCommand("serverTimestamp", new StringExecutor(serverTimestampArray)));
        return this;
    }

    public VoipCallDBGetter sortByServerTimestamp() {
        sortFields.put("serverTimestamp", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByServerTimestamp(Sort sort) {
        sortFields.put("serverTimestamp", sort);
        return this;
    }
    public VoipCallDBGetter modeEqualTo(String mode) {
        commands.add(new EqualToCommand("mode", new StringExecutor(mode)));
        return this;
    }

    public VoipCallDBGetter modeNotEqualTo(String mode) {
        commands.add(new NotEqualToCommand("mode", new StringExecutor(mode)));
        return this;
    }

    public VoipCallDBGetter modeIn(String[] modeArray) {
        commands.add(new InCommand("mode", new StringExecutor(modeArray)));
        return this;
    }

    public VoipCallDBGetter modeNotIn(String[] modeArray) {
        commands.add(new NotInCommand("mode", new StringExecutor(modeArray)));
        return this;
    }

    public VoipCallDBGetter sortByMode() {
        sortFields.put("mode", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByMode(Sort sort) {
        sortFields.put("mode", sort);
        return this;
    }
    public VoipCallDBGetter agoraCallIdEqualTo(String agoraCallId) {
        commands.add(new EqualToCommand("agoraCallId", new StringExecutor(agoraCallId)));
        return this;
    }

    public VoipCallDBGetter agoraCallIdNotEqualTo(String agoraCallId) {
        commands.add(new NotEqualToCommand("agoraCallId", new StringExecutor(agoraCallId)));
        return this;
    }

    public VoipCallDBGetter agoraCallIdIn(String[] agoraCallIdArray) {
        commands.add(new InCommand("agoraCallId", new StringExecutor(agoraCallIdArray)));
        return this;
    }

    public VoipCallDBGetter agoraCallIdNotIn(String[] agoraCallIdArray) {
        commands.add(new NotInCommand("agoraCallId", new StringExecutor(agoraCallIdArray)));
        return this;
    }

    public VoipCallDBGetter sortByAgoraCallId() {
        sortFields.put("agoraCallId", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByAgoraCallId(Sort sort) {
        sortFields.put("agoraCallId", sort);
        return this;
    }
    /**
     * createdTimestamp is a long field like createdAt and has the same set of filters, including
     * the range pair below.
     */
    public VoipCallDBGetter createdTimestampEqualTo(long createdTimestamp) {
        commands.add(new EqualToCommand("createdTimestamp", new LongExecutor(createdTimestamp)));
        return this;
    }

    public VoipCallDBGetter createdTimestampNotEqualTo(long createdTimestamp) {
        commands.add(new NotEqualToCommand("createdTimestamp", new LongExecutor(createdTimestamp)));
        return this;
    }

    public VoipCallDBGetter createdTimestampIn(Long[] createdTimestampArray) {
        commands.add(new InCommand("createdTimestamp", new LongExecutor(createdTimestampArray)));
        return this;
    }

    public VoipCallDBGetter createdTimestampNotIn(Long[] createdTimestampArray) {
        commands.add(new NotInCommand("createdTimestamp", new LongExecutor(createdTimestampArray)));
        return this;
    }


    public VoipCallDBGetter createdTimestampLessThan(long value) {
        commands.add(new LessThanCommand("createdTimestamp", new LongExecutor(value)));
        return this;
    }

    public VoipCallDBGetter createdTimestampGreaterThan(long value) {
        commands.add(new GreaterThanCommand("createdTimestamp", new LongExecutor(value)));
        return this;
    }
    public VoipCallDBGetter sortByCreatedTimestamp() {
        sortFields.put("createdTimestamp", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByCreatedTimestamp(Sort sort) {
        sortFields.put("createdTimestamp", sort);
        return this;
    }
    /**
     * startedAt follows the same long-field pattern, with range filters.
     */
    public VoipCallDBGetter startedAtEqualTo(long startedAt) {
        commands.add(new EqualToCommand("startedAt", new LongExecutor(startedAt)));
        return this;
    }

    public VoipCallDBGetter startedAtNotEqualTo(long startedAt) {
        commands.add(new NotEqualToCommand("startedAt", new LongExecutor(startedAt)));
        return this;
    }

    public VoipCallDBGetter startedAtIn(Long[] startedAtArray) {
        commands.add(new InCommand("startedAt", new LongExecutor(startedAtArray)));
        return this;
    }

    public VoipCallDBGetter startedAtNotIn(Long[] startedAtArray) {
        commands.add(new NotInCommand("startedAt", new LongExecutor(startedAtArray)));
        return this;
    }


    public VoipCallDBGetter startedAtLessThan(long value) {
        commands.add(new LessThanCommand("startedAt", new LongExecutor(value)));
        return this;
    }

    public VoipCallDBGetter startedAtGreaterThan(long value) {
        commands.add(new GreaterThanCommand("startedAt", new LongExecutor(value)));
        return this;
    }
    public VoipCallDBGetter sortByStartedAt() {
        sortFields.put("startedAt", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByStartedAt(Sort sort) {
        sortFields.put("startedAt", sort);
        return this;
    }
    /**
     * rejectCall follows the boolean-field pattern of isActive.
     */
    public VoipCallDBGetter rejectCallEqualTo(boolean rejectCall) {
        commands.add(new EqualToCommand("rejectCall", new BooleanExecutor(rejectCall)));
        return this;
    }

    public VoipCallDBGetter rejectCallNotEqualTo(boolean rejectCall) {
        commands.add(new NotEqualToCommand("rejectCall", new BooleanExecutor(rejectCall)));
        return this;
    }

    public VoipCallDBGetter rejectCallIn(Boolean[] rejectCallArray) {
        commands.add(new InCommand("rejectCall", new BooleanExecutor(rejectCallArray)));
        return this;
    }

    public VoipCallDBGetter rejectCallNotIn(Boolean[] rejectCallArray) {
        commands.add(new NotInCommand("rejectCall", new BooleanExecutor(rejectCallArray)));
        return this;
    }

    public VoipCallDBGetter sortByRejectCall() {
        sortFields.put("rejectCall", Sort.ASCENDING);
        return this;
    }

    public VoipCallDBGetter sortByRejectCall(Sort sort) {
        sortFields.put("rejectCall", sort);
        return this;
    }

    /**
     * Passes the command list to VoipCallDBSetter so that updates apply to the records these
     * filters select; sort settings play no part in an edit.
     */
    public VoipCallDBSetter edit() {
        return VoipCallDBSetter.with(commands);
    }

    /**
     * Builds a fresh query on every call and replays each stored command onto it in insertion
     * order, so the same getter can run against different Realm instances. An empty command list
     * gives a query over all VoipCallDB records.
     */
    private RealmQuery<VoipCallDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<VoipCallDB> realmQuery = realm.where(VoipCallDB.class);
        for (Command command : commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * Deletes every record the filters match and reports through an AsyncSubject. That subject
     * emits its last value only once onCompleted arrives, and drops the value if onError comes
     * instead, so subscribers see true only after a successful transaction. With no filters, all
     * VoipCallDB records are deleted.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        // On the UI thread the write goes through executeTransactionAsync. On other threads it
        // goes through RealmUtil.executeTransaction with the shared config.
        if (Utilities.isUiThread()) {
            Realm temp = null;
            try {
                temp = RealmLogger.getRealmInstance();
                // A final copy is needed for the anonymous callbacks. This instance has to stay
                // open until a callback fires, which is why it is closed in onSuccess and onError
                // and not in a finally block.
                final Realm instance = temp;
                // The body works on the Realm passed to execute(), not on temp.
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        // Only queues the value; the AsyncSubject holds it until onCompleted runs
                        // in onSuccess.
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // The Realm is closed before the subject completes, so subscribers react
                        // only after the instance has been released.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure the queued true is discarded and subscribers receive the
                        // error.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);

                    }
                });
            } catch (Exception e) {
                // Reached if opening the Realm or starting the asynchronous transaction throws;
                // temp is still null here if getRealmInstance itself failed.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }

        } else {

            // Here the body both emits and completes the subject itself, because there are no
            // success or error callbacks on this path.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        // On the UI-thread path this returns before the transaction ends, so callers have to
        // subscribe rather than expect the deletion to be done.
        return asyncSubject;
    }


    /**
     * Opens its own Realm and closes it in the finally block. Any exception, including one from
     * opening the Realm, is swallowed and reported as 0, so a result of 0 cannot tell no matches
     * from a failure. Sort fields play no part in counting.
     */
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return count(applyCommandsToRealmQuery(temp));
        } catch (Exception e) {

        } finally {
            RealmLogger.closeRealm(temp);
        }
        return 0L;

    }


    private Long count(RealmQuery<VoipCallDB> realmQuery) {
        return realmQuery.count();
    }


    /**
     * Copies the matches out with copyFromRealm before the finally block closes the Realm. The
     * returned objects therefore stay usable afterwards, but they are detached and changes to them
     * are not written back. Returns an empty list when nothing matches or on any exception.
     */
    @Deprecated
    public List<VoipCallDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<VoipCallDB> realmResults = get(applyCommandsToRealmQuery(temp));
            List<VoipCallDB> list = new ArrayList<>();
            // Skips copyFromRealm when nothing matched; an empty list is returned either way.
            if (realmResults.size() > 0) {
                list.addAll(temp.copyFromRealm(realmResults));
            }
            return list;
        } catch (Exception e) {
        } finally {
            RealmLogger.closeRealm(temp);
        }
        return new ArrayList<>();

    }


    /**
     * Returns live RealmResults bound to the caller's Realm. The caller owns that Realm, has to
     * keep it open while using the results, and closes it afterwards.
     */
    @Deprecated
    public RealmResults<VoipCallDB> get(Realm realm) {
        return get(applyCommandsToRealmQuery(realm));
    }


    /**
     * Uses a sorted lookup once any sortBy has been called. keySet() and values() of the same
     * unchanged HashMap iterate in matching order, so the i-th field lines up with the i-th
     * direction. For example, sortByName() and then sortByCreatedAt(Sort.DESCENDING) give two
     * arrays of length 2 whose order follows the map.
     */
    @Deprecated
    private RealmResults<VoipCallDB> get(RealmQuery<VoipCallDB> realmQuery) {
        return sortFields.size() > 0 ? realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])) : realmQuery.findAll();
    }


    /**
     * Results pass through RealmUtil.filterNotEmptyRealmResults(), so any emission that filter
     * rejects never reaches subscribers. The caller's Realm has to stay open while the
     * subscription lasts.
     */
    public Observable<RealmResults<VoipCallDB>> getAsync(Realm realm) {
        return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
    }

    /**
     * Chooses between four paths: sorted or unsorted, and UI thread or not. On the UI thread
     * Realm's async queries are used, whose observable can emit again as the data changes, with
     * each emission passed through filterValidRealmResults. On other threads the query runs
     * synchronously, and Observable.just emits that single result and completes.
     */
    private Observable<RealmResults<VoipCallDB>> getAsync(RealmQuery<VoipCallDB> realmQuery) {
        return sortFields.size() > 0 ? (Utilities.isUiThread() ? realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.filterValidRealmResults()) : Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])))) : (Utilities.isUiThread() ? realmQuery.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults()) : Observable.just(realmQuery.findAll()));
    }

}
