/*
 * Builds a query over stored FormDB rows step by step, then runs it to count, list, watch, delete
 * or update the matches. Each filter method appends a Command to an ordered list and each sort
 * method records a field and direction. Every terminal call replays the whole list onto a fresh
 * RealmQuery from realm.where(FormDB.class). The command list itself is handed to
 * FormDBSingleGetter and FormDBSetter, so those objects work from the same sequence. Work that
 * opens its own Realm runs as an async transaction or async query on the UI thread and
 * synchronously elsewhere.
 */
package com.syvavia.realm;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.FormDB;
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
import com.syvavia.executor.LongExecutor;
import com.syvavia.executor.StringExecutor;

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
 * Each instance is one query under construction; because every chaining method returns this, a
 * single chain such as with().statusEqualTo(s).sortByCreated().get() accumulates all conditions
 * before anything touches the database.
 */
public class FormDBGetter {

    /**
     * Conditions in call order; order matters because each Command mutates the same RealmQuery in
     * sequence, and the list is never cleared, so calling a second terminal method on the same
     * builder re-applies every earlier filter.
     */
    private final List<Command> commands;
    /**
     * Field name to direction; putting the same field again replaces its direction, and with
     * several fields the priority passed to findAllSorted follows this HashMap's iteration order
     * rather than the order the sortBy methods were called.
     */
    private final HashMap<String, Sort> sortFields;

    /**
     * Starts with no conditions and no sorting, which makes a bare builder match every FormDB row.
     */
    protected FormDBGetter() {
        this.commands = new ArrayList<>();
        this.sortFields = new HashMap<>();
    }

    /**
     * Each call yields an independent builder, so two queries built from separate with() calls
     * never share commands.
     */
    public static FormDBGetter with() {
        return new FormDBGetter();

    }

    /**
     * Records an OrCommand at this exact position in the sequence, so where or() is called between
     * two conditions decides which conditions it sits between when the list is replayed.
     */
    public FormDBGetter or() {
        this.commands.add(new OrCommand());
        return this;
    }

    /**
     * Passes the command list itself, not sortFields, to FormDBSingleGetter, so sorting set on
     * this builder does not travel with it.
     */
    public FormDBSingleGetter first() {
        return new FormDBSingleGetter(this.commands);
    }

    /**
     * Unlike the other filters this ends the chain: the condition is appended first, then the list
     * is handed to a FormDBSingleGetter instead of returning this.
     */
    public FormDBSingleGetter idEqualTo(String id) {
        this.commands.add(new EqualToCommand("id", new StringExecutor(id)));
        return new FormDBSingleGetter(this.commands);
    }

    public FormDBGetter idNotEqualTo(String id) {
        this.commands.add(new NotEqualToCommand("id", new StringExecutor(id)));
        return this;
    }

    /**
     * The whole array is wrapped in one StringExecutor, giving a single InCommand for the field
     * rather than one command per element.
     */
    public FormDBGetter idIn(String[] idArray) {
        this.commands.add(new InCommand("id", new StringExecutor(idArray)));
        return this;
    }

    /**
     * Mirror of idIn: one NotInCommand holding the full array.
     */
    public FormDBGetter idNotIn(String[] idArray) {
        this.commands.add(new NotInCommand("id", new StringExecutor(idArray)));
        return this;
    }

    /**
     * Shorthand for sortById(Sort.ASCENDING); a later call with a direction for the same field
     * overwrites this entry.
     */
    public FormDBGetter sortById() {
        this.sortFields.put("id", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortById(Sort sort) {
        this.sortFields.put("id", sort);
        return this;
    }

    public FormDBGetter templateIDEqualTo(String templateID) {
        this.commands.add(new EqualToCommand("templateID", new StringExecutor(templateID)));
        return this;
    }

    public FormDBGetter templateIDNotEqualTo(String templateID) {
        this.commands.add(new NotEqualToCommand("templateID", new StringExecutor(templateID)));
        return this;
    }

    public FormDBGetter templateIDIn(String[] templateIDArray) {
        this.commands.add(new InCommand("templateID", new StringExecutor(templateIDArray)));
        return this;
    }

    public FormDBGetter templateIDNotIn(String[] templateIDArray) {
        this.commands.add(new NotInCommand("templateID", new StringExecutor(templateIDArray)));
        return this;
    }

    public FormDBGetter sortByTemplateID() {
        this.sortFields.put("templateID", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByTemplateID(Sort sort) {
        this.sortFields.put("templateID", sort);
        return this;
    }

    /**
     * Takes a boxed Long, like the other Long-valued filters below, and wraps it in a LongExecutor
     * instead of the StringExecutor used for text fields.
     */
    public FormDBGetter updatedEqualTo(Long updated) {
        this.commands.add(new EqualToCommand("updated", new LongExecutor(updated)));
        return this;
    }

    public FormDBGetter updatedNotEqualTo(Long updated) {
        this.commands.add(new NotEqualToCommand("updated", new LongExecutor(updated)));
        return this;
    }

    public FormDBGetter updatedIn(Long[] updatedArray) {
        this.commands.add(new InCommand("updated", new LongExecutor(updatedArray)));
        return this;
    }

    public FormDBGetter updatedNotIn(Long[] updatedArray) {
        this.commands.add(new NotInCommand("updated", new LongExecutor(updatedArray)));
        return this;
    }

    public FormDBGetter sortByUpdated() {
        this.sortFields.put("updated", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByUpdated(Sort sort) {
        this.sortFields.put("updated", sort);
        return this;
    }

    public FormDBGetter createdEqualTo(Long created) {
        this.commands.add(new EqualToCommand("created", new LongExecutor(created)));
        return this;
    }

    public FormDBGetter createdNotEqualTo(Long created) {
        this.commands.add(new NotEqualToCommand("created", new LongExecutor(created)));
        return this;
    }

    public FormDBGetter createdIn(Long[] createdArray) {
        this.commands.add(new InCommand("created", new LongExecutor(createdArray)));
        return this;
    }

    public FormDBGetter createdNotIn(Long[] createdArray) {
        this.commands.add(new NotInCommand("created", new LongExecutor(createdArray)));
        return this;
    }

    public FormDBGetter sortByCreated() {
        this.sortFields.put("created", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByCreated(Sort sort) {
        this.sortFields.put("created", sort);
        return this;
    }

    public FormDBGetter senderIDEqualTo(String senderID) {
        this.commands.add(new EqualToCommand("senderID", new StringExecutor(senderID)));
        return this;
    }

    public FormDBGetter senderIDNotEqualTo(String senderID) {
        this.commands.add(new NotEqualToCommand("senderID", new StringExecutor(senderID)));
        return this;
    }

    public FormDBGetter senderIDIn(String[] senderIDArray) {
        this.commands.add(new InCommand("senderID", new StringExecutor(senderIDArray)));
        return this;
    }

    public FormDBGetter senderIDNotIn(String[] senderIDArray) {
        this.commands.add(new NotInCommand("senderID", new StringExecutor(senderIDArray)));
        return this;
    }

    public FormDBGetter sortBySenderID() {
        this.sortFields.put("senderID", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortBySenderID(Sort sort) {
        this.sortFields.put("senderID", sort);
        return this;
    }

    public FormDBGetter statusEqualTo(String status) {
        this.commands.add(new EqualToCommand("status", new StringExecutor(status)));
        return this;
    }

    public FormDBGetter statusNotEqualTo(String status) {
        this.commands.add(new NotEqualToCommand("status", new StringExecutor(status)));
        return this;
    }

    public FormDBGetter statusIn(String[] statusArray) {
        this.commands.add(new InCommand("status", new StringExecutor(statusArray)));
        return this;
    }

    public FormDBGetter statusNotIn(String[] statusArray) {
        this.commands.add(new NotInCommand("status", new StringExecutor(statusArray)));
        return this;
    }

    public FormDBGetter sortByStatus() {
        this.sortFields.put("status", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByStatus(Sort sort) {
        this.sortFields.put("status", sort);
        return this;
    }

    public FormDBGetter reasonEqualTo(String reason) {
        this.commands.add(new EqualToCommand("reason", new StringExecutor(reason)));
        return this;
    }

    public FormDBGetter reasonNotEqualTo(String reason) {
        this.commands.add(new NotEqualToCommand("reason", new StringExecutor(reason)));
        return this;
    }

    public FormDBGetter reasonIn(String[] reasonArray) {
        this.commands.add(new InCommand("reason", new StringExecutor(reasonArray)));
        return this;
    }

    public FormDBGetter reasonNotIn(String[] reasonArray) {
        this.commands.add(new NotInCommand("reason", new StringExecutor(reasonArray)));
        return this;
    }

    public FormDBGetter sortByReason() {
        this.sortFields.put("reason", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByReason(Sort sort) {
        this.sortFields.put("reason", sort);
        return this;
    }

    /**
     * Takes a primitive long, so unlike the boxed-Long filters no null can reach the LongExecutor
     * here.
     */
    public FormDBGetter lastSeenUpdateEqualTo(long lastSeenUpdate) {
        this.commands.add(new EqualToCommand("lastSeenUpdate", new LongExecutor(lastSeenUpdate)));
        return this;
    }


    public FormDBGetter lastSeenUpdateNotEqualTo(long lastSeenUpdate) {
        this.commands.add(new NotEqualToCommand("lastSeenUpdate", new LongExecutor(lastSeenUpdate)));
        return this;
    }


    public FormDBGetter lastSeenUpdateIn(Long[] lastSeenUpdateArray) {
        this.commands.add(new InCommand("lastSeenUpdate", new LongExecutor(lastSeenUpdateArray)));
        return this;
    }

    public FormDBGetter lastSeenUpdateNotIn(Long[] lastSeenUpdateArray) {
        this.commands.add(new NotInCommand("lastSeenUpdate", new LongExecutor(lastSeenUpdateArray)));
        return this;
    }

    /**
     * Strict comparison: with value 100 a stored lastSeenUpdate of 100 is excluded, only 99 and
     * below pass.
     */
    public FormDBGetter lastSeenUpdateLessThan(long value) {
        this.commands.add(new LessThanCommand("lastSeenUpdate", new LongExecutor(value)));
        return this;
    }

    /**
     * Also strict: with value 100 only stored values of 101 and up pass.
     */
    public FormDBGetter lastSeenUpdateGreaterThan(long value) {
        this.commands.add(new GreaterThanCommand("lastSeenUpdate", new LongExecutor(value)));
        return this;
    }

    public FormDBGetter sortByLastSeenUpdate() {
        this.sortFields.put("lastSeenUpdate", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByLastSeenUpdate(Sort sort) {
        this.sortFields.put("lastSeenUpdate", sort);
        return this;
    }

    public FormDBGetter gidEqualTo(String gid) {
        this.commands.add(new EqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public FormDBGetter gidNotEqualTo(String gid) {
        this.commands.add(new NotEqualToCommand("gid", new StringExecutor(gid)));
        return this;
    }

    public FormDBGetter gidIn(String[] gidArray) {
        this.commands.add(new InCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public FormDBGetter gidNotIn(String[] gidArray) {
        this.commands.add(new NotInCommand("gid", new StringExecutor(gidArray)));
        return this;
    }

    public FormDBGetter sortByGid() {
        this.sortFields.put("gid", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByGid(Sort sort) {
        this.sortFields.put("gid", sort);
        return this;
    }

    public FormDBGetter dueDateEqualTo(Long dueDate) {
        this.commands.add(new EqualToCommand("dueDate", new LongExecutor(dueDate)));
        return this;
    }

    public FormDBGetter dueDateNotEqualTo(Long dueDate) {
        this.commands.add(new NotEqualToCommand("dueDate", new LongExecutor(dueDate)));
        return this;
    }

    public FormDBGetter dueDateIn(Long[] dueDateArray) {
        this.commands.add(new InCommand("dueDate", new LongExecutor(dueDateArray)));
        return this;
    }

    public FormDBGetter dueDateNotIn(Long[] dueDateArray) {
        this.commands.add(new NotInCommand("dueDate", new LongExecutor(dueDateArray)));
        return this;
    }

    public FormDBGetter sortByDueDate() {
        this.sortFields.put("dueDate", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByDueDate(Sort sort) {
        this.sortFields.put("dueDate", sort);
        return this;
    }

    public FormDBGetter subjectEqualTo(String subject) {
        this.commands.add(new EqualToCommand("subject", new StringExecutor(subject)));
        return this;
    }

    public FormDBGetter subjectNotEqualTo(String subject) {
        this.commands.add(new NotEqualToCommand("subject", new StringExecutor(subject)));
        return this;
    }

    public FormDBGetter subjectIn(String[] subjectArray) {
        this.commands.add(new InCommand("subject", new StringExecutor(subjectArray)));
        return this;
    }

    public FormDBGetter subjectNotIn(String[] subjectArray) {
        this.commands.add(new NotInCommand("subject", new StringExecutor(subjectArray)));
        return this;
    }

    public FormDBGetter sortBySubject() {
        this.sortFields.put("subject", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortBySubject(Sort sort) {
        this.sortFields.put("subject", sort);
        return this;
    }

    public FormDBGetter lastActivityEqualTo(Long lastActivity) {
        this.commands.add(new EqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }

    public FormDBGetter lastActivityNotEqualTo(Long lastActivity) {
        this.commands.add(new NotEqualToCommand("lastActivity", new LongExecutor(lastActivity)));
        return this;
    }

    public FormDBGetter lastActivityIn(Long[] lastActivityArray) {
        this.commands.add(new InCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }

    public FormDBGetter lastActivityNotIn(Long[] lastActivityArray) {
        this.commands.add(new NotInCommand("lastActivity", new LongExecutor(lastActivityArray)));
        return this;
    }

    public FormDBGetter sortByLastActivity() {
        this.sortFields.put("lastActivity", Sort.ASCENDING);
        return this;
    }

    public FormDBGetter sortByLastActivity(Sort sort) {
        this.sortFields.put("lastActivity", sort);
        return this;
    }


    /**
     * The setter receives this same list object, so it applies exactly the filters added here;
     * sortFields are not passed because updating does not depend on order.
     */
    public FormDBSetter edit() {
        return FormDBSetter.with(this.commands);
    }

    /**
     * A new RealmQuery is built per call and per Realm, since a query belongs to the Realm that
     * created it; each command edits it in list order, so for
     * with().statusEqualTo(a).or().statusEqualTo(b) the three commands run as equal, or, equal.
     */
    private RealmQuery<FormDB> applyCommandsToRealmQuery(Realm realm) {
        RealmQuery<FormDB> realmQuery = realm.where(FormDB.class);
        for (Command command : this.commands) {
            command.execute(realmQuery);
        }
        return realmQuery;
    }

    /**
     * The AsyncSubject hands subscribers only the last onNext value and only once onCompleted
     * runs, so the true pushed inside the transaction is seen after the write commits, and on an
     * error no true is seen at all.
     */
    public Observable<Boolean> delete() {
        final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
        if (Utilities.isUiThread()) {
            // On the UI thread the deletion runs as an async transaction
            Realm temp = null;
            try {
                // This instance only schedules the async transaction; it must stay open until a
                // callback fires, which is why it is closed in OnSuccess and OnError rather than
                // in a finally block.
                temp = RealmLogger.getRealmInstance();
                // Anonymous callbacks can only capture effectively final locals, so temp, which is
                // reassigned, is copied here.
                final Realm instance = temp;
                temp.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The query is rebuilt on the transaction's own Realm, because query
                        // objects from the UI Realm cannot be used on the background thread that
                        // runs this; sorting is applied by get but does not change which rows are
                        // deleted.
                        FormDBGetter.this.get(FormDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                        asyncSubject.onNext(true);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Closing here releases the UI-thread instance opened above once the write
                        // has committed.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onCompleted();
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        // The instance is closed on failure too, then the error reaches
                        // subscribers.
                        RealmLogger.closeRealm(instance);
                        asyncSubject.onError(error);
                    }
                });
            } catch (Exception e) {
                // Reached when opening the Realm or scheduling the transaction throws; temp may
                // still be null if getRealmInstance itself failed.
                RealmLogger.closeRealm(temp);
                asyncSubject.onError(e);
            }
        } else {
            // Off the UI thread the work goes through RealmUtil.executeTransaction with the shared
            // config; the subject completes from inside execute once the rows are removed.
            RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
                @Override
                public void execute(Realm realm) throws Exception {
                    FormDBGetter.this.get(FormDBGetter.this.applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
                    asyncSubject.onNext(true);
                    asyncSubject.onCompleted();
                }
            });
        }
        return asyncSubject;
    }

    /**
     * Opens its own Realm and closes it in finally whatever happens; any exception returns 0L, so
     * a failure and an empty match give the same answer, and sortFields play no part.
     */
    public Long count() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            return this.count(this.applyCommandsToRealmQuery(temp));
        } catch (Exception e) {
            return 0L;
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    private Long count(RealmQuery<FormDB> realmQuery) {
        return realmQuery.count();
    }

    /**
     * Results are copied out with copyFromRealm before finally closes the Realm, because managed
     * objects cannot be read after their Realm is closed; a failure yields an empty list just as
     * no matches do.
     */
    @Deprecated
    public List<FormDB> get() {
        Realm temp = null;
        try {
            temp = RealmLogger.getRealmInstance();
            RealmResults<FormDB> realmResults = this.get(this.applyCommandsToRealmQuery(temp));
            List<FormDB> originalList = new ArrayList<>();
            // Skips the copy when nothing matched, leaving the empty list as the result.
            if (realmResults.size() > 0) {
                originalList.addAll(temp.copyFromRealm(realmResults));
            }
            return originalList;
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            RealmLogger.closeRealm(temp);
        }
    }

    @Deprecated
    public RealmResults<FormDB> get(Realm realm) {
        return this.get(this.applyCommandsToRealmQuery(realm));
    }

    @Deprecated
    private RealmResults<FormDB> get(RealmQuery<FormDB> realmQuery) {
        // keySet and values are taken from the same unmodified map, so position i of both arrays
        // belongs to one entry; for {"id": ASCENDING, "status": DESCENDING} the fields and
        // directions stay paired whatever order the map yields them in.
        return this.sortFields.size() > 0
                ? realmQuery.findAllSorted(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                this.sortFields.values().toArray(new Sort[this.sortFields.size()]))
                : realmQuery.findAll();
    }

    /**
     * The caller's Realm drives the query and must stay open while the stream is used; results
     * pass through RealmUtil.filterNotEmptyRealmResults() before reaching the subscriber.
     */
    public Observable<RealmResults<FormDB>> getAsync(Realm realm) {
        return this.getAsync(this.applyCommandsToRealmQuery(realm))
                .filter(RealmUtil.filterNotEmptyRealmResults());
    }

    // Queries asynchronously on the UI thread, synchronously elsewhere
    private Observable<RealmResults<FormDB>> getAsync(RealmQuery<FormDB> realmQuery) {
        // Four cases: sorted or unsorted, each either on the UI thread, where an async query is
        // turned into an observable and passed through filterValidRealmResults(), or elsewhere,
        // where a blocking query is wrapped in Observable.just and emitted once; for example no
        // sorts off the UI thread gives Observable.just(realmQuery.findAll()).
        return this.sortFields.size() > 0
                ? Utilities.isUiThread()
                ? realmQuery.findAllSortedAsync(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                this.sortFields.values().toArray(new Sort[this.sortFields.size()])).asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                : Observable.just(realmQuery.findAllSorted(this.sortFields.keySet().toArray(new String[this.sortFields.size()]),
                this.sortFields.values().toArray(new Sort[this.sortFields.size()])))
                : Utilities.isUiThread()
                ? realmQuery.findAllAsync().asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                : Observable.just(realmQuery.findAll());
    }
}
