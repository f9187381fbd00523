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
import com.syvavia.executor.DoubleExecutor;
import com.syvavia.executor.LongExecutor;
import com.syvavia.executor.StringExecutor;
import com.syvavia.thread_.model.MetaDB;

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
 * Fluent query builder for MetaDB. Filter calls only append commands and sort calls only record a
 * direction; nothing reads Realm until count(), get(), getAsync() or delete() runs.
 */
@SuppressWarnings("ConstantConditions")
public class MetaDBGetter {

	/**
	 * Commands are applied to the query in the order they were added. So or() takes effect between
	 * the conditions added before and after it.
	 */
	private final List<Command> commands = new ArrayList<>();
	/**
	 * Keyed by field name, so calling a sort method twice for one field replaces its direction
	 * rather than adding a second key. With several fields, which one sorts first follows HashMap
	 * iteration order, not the order of the calls.
	 */
	private final HashMap<String, Sort> sortFields = new HashMap<>();

	/**
	 * Protected so that instances come from with() or a subclass.
	 */
	protected MetaDBGetter() {
	}

	public static MetaDBGetter with() {
		return new MetaDBGetter();
	}

	public MetaDBGetter or() {
		commands.add(new OrCommand());
		return this;
	}

	/**
	 * Retrieve only the first entry
	 *
	 * @return Instance of MetaDBSingleGetter
	 */
	public MetaDBSingleGetter first() {
		// The single getter receives this same list object, not a copy. Conditions added to this
		// builder afterwards also apply to it. Sort fields are not passed on.
		return new MetaDBSingleGetter(commands);
	}

	public MetaDBGetter _idEqualTo(final String _id) {
		commands.add(new EqualToCommand<>("_id", new StringExecutor(_id)));
		return this;
	}

	public MetaDBGetter _idNotEqualTo(final String _id) {
		commands.add(new NotEqualToCommand<>("_id", new StringExecutor(_id)));
		return this;
	}

	public MetaDBGetter _idIn(final String[] _idArray) {
		commands.add(new InCommand<>("_id", new StringExecutor(_idArray)));
		return this;
	}

	public MetaDBGetter _idNotIn(final String[] _idArray) {
		commands.add(new NotInCommand<>("_id", new StringExecutor(_idArray)));
		return this;
	}

	public MetaDBGetter sortBy_id() {
		sortFields.put("_id", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortBy_id(final Sort sort) {
		sortFields.put("_id", sort);
		return this;
	}
	public MetaDBGetter mimetypeEqualTo(final String mimetype) {
		commands.add(new EqualToCommand<>("mimetype", new StringExecutor(mimetype)));
		return this;
	}

	public MetaDBGetter mimetypeNotEqualTo(final String mimetype) {
		commands.add(new NotEqualToCommand<>("mimetype", new StringExecutor(mimetype)));
		return this;
	}

	public MetaDBGetter mimetypeIn(final String[] mimetypeArray) {
		commands.add(new InCommand<>("mimetype", new StringExecutor(mimetypeArray)));
		return this;
	}

	public MetaDBGetter mimetypeNotIn(final String[] mimetypeArray) {
		commands.add(new NotInCommand<>("mimetype", new StringExecutor(mimetypeArray)));
		return this;
	}

	public MetaDBGetter sortByMimetype() {
		sortFields.put("mimetype", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortByMimetype(final Sort sort) {
		sortFields.put("mimetype", sort);
		return this;
	}
	public MetaDBGetter filenameEqualTo(final String filename) {
		commands.add(new EqualToCommand<>("filename", new StringExecutor(filename)));
		return this;
	}

	public MetaDBGetter filenameNotEqualTo(final String filename) {
		commands.add(new NotEqualToCommand<>("filename", new StringExecutor(filename)));
		return this;
	}

	public MetaDBGetter filenameIn(final String[] filenameArray) {
		commands.add(new InCommand<>("filename", new StringExecutor(filenameArray)));
		return this;
	}

	public MetaDBGetter filenameNotIn(final String[] filenameArray) {
		commands.add(new NotInCommand<>("filename", new StringExecutor(filenameArray)));
		return this;
	}

	public MetaDBGetter sortByFilename() {
		sortFields.put("filename", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortByFilename(final Sort sort) {
		sortFields.put("filename", sort);
		return this;
	}
	public MetaDBGetter sizeEqualTo(final long size) {
		commands.add(new EqualToCommand<>("size", new LongExecutor(size)));
		return this;
	}

	public MetaDBGetter sizeNotEqualTo(final long size) {
		commands.add(new NotEqualToCommand<>("size", new LongExecutor(size)));
		return this;
	}

	public MetaDBGetter sizeIn(final Long[] sizeArray) {
		commands.add(new InCommand<>("size", new LongExecutor(sizeArray)));
		return this;
	}

	public MetaDBGetter sizeNotIn(final Long[] sizeArray) {
		commands.add(new NotInCommand<>("size", new LongExecutor(sizeArray)));
		return this;
	}

	public MetaDBGetter sizeLessThan(final long size) {
		commands.add(new LessThanCommand<>("size", new LongExecutor(size)));
		return this;
	}

	public MetaDBGetter sizeGreaterThan(final long size) {
		commands.add(new GreaterThanCommand<>("size", new LongExecutor(size)));
		return this;
	}

	public MetaDBGetter sortBySize() {
		sortFields.put("size", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortBySize(final Sort sort) {
		sortFields.put("size", sort);
		return this;
	}
	public MetaDBGetter voiceDurationEqualTo(final double voiceDuration) {
		commands.add(new EqualToCommand<>("voiceDuration", new DoubleExecutor(voiceDuration)));
		return this;
	}

	public MetaDBGetter voiceDurationNotEqualTo(final double voiceDuration) {
		commands.add(new NotEqualToCommand<>("voiceDuration", new DoubleExecutor(voiceDuration)));
		return this;
	}

	public MetaDBGetter voiceDurationIn(final Double[] voiceDurationArray) {
		commands.add(new InCommand<>("voiceDuration", new DoubleExecutor(voiceDurationArray)));
		return this;
	}

	public MetaDBGetter voiceDurationNotIn(final Double[] voiceDurationArray) {
		commands.add(new NotInCommand<>("voiceDuration", new DoubleExecutor(voiceDurationArray)));
		return this;
	}

	public MetaDBGetter voiceDurationLessThan(final double voiceDuration) {
		commands.add(new LessThanCommand<>("voiceDuration", new DoubleExecutor(voiceDuration)));
		return this;
	}

	public MetaDBGetter voiceDurationGreaterThan(final double voiceDuration) {
		commands.add(new GreaterThanCommand<>("voiceDuration", new DoubleExecutor(voiceDuration)));
		return this;
	}

	public MetaDBGetter sortByVoiceDuration() {
		sortFields.put("voiceDuration", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortByVoiceDuration(final Sort sort) {
		sortFields.put("voiceDuration", sort);
		return this;
	}
	public MetaDBGetter actionEqualTo(final String action) {
		commands.add(new EqualToCommand<>("action", new StringExecutor(action)));
		return this;
	}

	public MetaDBGetter actionNotEqualTo(final String action) {
		commands.add(new NotEqualToCommand<>("action", new StringExecutor(action)));
		return this;
	}

	public MetaDBGetter actionIn(final String[] actionArray) {
		commands.add(new InCommand<>("action", new StringExecutor(actionArray)));
		return this;
	}

	public MetaDBGetter actionNotIn(final String[] actionArray) {
		commands.add(new NotInCommand<>("action", new StringExecutor(actionArray)));
		return this;
	}

	public MetaDBGetter sortByAction() {
		sortFields.put("action", Sort.ASCENDING);
		return this;
	}

	public MetaDBGetter sortByAction(final Sort sort) {
		sortFields.put("action", sort);
		return this;
	}

	/**
	 * A new query is built on every call from the realm passed in, because a RealmQuery belongs to
	 * the realm and thread that created it. The same commands can therefore be reused across
	 * realms.
	 */
	private RealmQuery<MetaDB> applyCommandsToRealmQuery(final Realm realm) {
		final RealmQuery<MetaDB> realmQuery = realm.where(MetaDB.class);
		for (Command command : commands) {
			command.execute(realmQuery);
		}
		return realmQuery;
	}

	/**
	 * Delete the records from realm
	 * <p>! IMPORTANT NOTE: On the UI thread this method deletes records using realm's executeTransactionAsync() method,
	 * on a background thread the records are deleted synchronously. When we are using this method on UI thread,
	 * you have to bear in mind that the deletion will not be immediately visible, since this method is
	 * going to return an observable of a boolean. You can listen to the emitted boolean and get the objects from realm again.</p>
	 *
	 * @return Observable<Boolean>
	 */
	public Observable<Boolean> delete() {
		// AsyncSubject emits only the last value, and only once onCompleted is called. Subscribers
		// therefore see true after the transaction succeeds, or see only the error if it fails.
		final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
		// On the UI thread the delete runs on Realm's background transaction. On any other thread
		// it runs inline and has finished before this method returns.
		if (Utilities.isUiThread()) {
			Realm temp = null;
			try {
				temp = RealmLogger.getRealmInstance();
				final Realm instance = temp;
				temp.executeTransactionAsync(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
						// This value stays in the subject until onSuccess calls onCompleted, so it
						// is never delivered for a failed transaction.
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
				// A failure to open the realm or to start the transaction reaches subscribers as
				// onError instead of being thrown to the caller.
				RealmLogger.closeRealm(temp);
				asyncSubject.onError(e);
			}
		} else {
			// Here the subject is already completed when delete() returns, so late subscribers
			// still receive the value.
			RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
				@Override
				public void execute(Realm realm) throws Exception {
					get(applyCommandsToRealmQuery(realm)).deleteAllFromRealm();
					asyncSubject.onNext(true);
					asyncSubject.onCompleted();
				}
			});
		}
		return asyncSubject;
	}

	/**
	 * Count the number of records obtained from realm
	 *
	 * @return Long
	 */
	public Long count() {
		// Any exception, including failing to open the realm, gives 0. A result of 0 therefore
		// does not tell an empty match apart from an error.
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

	private Long count(final RealmQuery<MetaDB> realmQuery) {
		return realmQuery.count();
	}

	/**
	 * Gets the result from realm in form of a list.
	 * <p>! IMPORTANT NOTE: This method will just get the result from realm and return the instance without switching threads.
	 * Which means that if you get the instance on a background thread, it will be returned on the same thread.
	 * This may lead to some issues when adapting to a recyclerview or a listview if you are not sure of the thread on
	 * which you are getting the result.</p>
	 *
	 * @return List of MetaDB
	 */
	@Deprecated
	public List<MetaDB> get() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			final RealmResults<MetaDB> realmResults = get(applyCommandsToRealmQuery(temp));
			final List<MetaDB> list = new ArrayList<>();
			// copyFromRealm detaches the objects, so the list stays usable after the realm is
			// closed in finally and on other threads. Changes to these objects are not written
			// back.
			if (realmResults.size() > 0) {
				list.addAll(temp.copyFromRealm(realmResults));
			}
			return list;
		} catch (Exception e) {
			// On failure an empty list is returned, never null.
			return new ArrayList<>();
		} finally {
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Gets the result from realm in form of a RealmResult.
	 * <p>! IMPORTANT NOTE: This method will just get the result from realm and return the instance without switching threads.
	 * Which means that if you get the instance on a background thread, it will be returned on the same thread.</p>
	 *
	 * @param realm reference of the realm on which the result has to be retrieved
	 * @return Realm Result of MetaDB
	 */
	@Deprecated
	public RealmResults<MetaDB> get(final Realm realm) {
		return get(applyCommandsToRealmQuery(realm));
	}

	@Deprecated
	private RealmResults<MetaDB> get(final RealmQuery<MetaDB> realmQuery) {
		// The key array and the value array come from the same unchanged map, so entry i of each
		// forms one field/direction pair. For example,
		// sortBySize().sortByFilename(Sort.DESCENDING) gives the pairs size/ASCENDING and
		// filename/DESCENDING, in HashMap order.
		if (sortFields.size() > 0) {
			return realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()]));
		}
		return realmQuery.findAll();
	}

	/**
	 * Gets the result from realm in form of an observable which can be used to listen to the Realm Result.
	 * <p>! IMPORTANT NOTE: On the UI thread this method uses an async query whose results can be used to listen
	 * to realm changes. On other threads the result is fetched synchronously and emitted once.</p>
	 *
	 * @param realm reference of the realm on which the result has to be retrieved
	 * @return Realm Result of MetaDB
	 */
	public Observable<RealmResults<MetaDB>> getAsync(final Realm realm) {
		// The not-empty filter is applied after the thread-specific filter below, on both
		// branches.
		return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotEmptyRealmResults());
	}

	private Observable<RealmResults<MetaDB>> getAsync(final RealmQuery<MetaDB> realmQuery) {
		if (sortFields.size() > 0) {
			// On the UI thread the async query's observable can emit again when the data changes.
			// On other threads Observable.just emits the one result already fetched and then
			// completes.
			return Utilities.isUiThread() ? realmQuery.findAllSortedAsync(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])).asObservable().filter(RealmUtil.filterValidRealmResults()) : Observable.just(realmQuery.findAllSorted(sortFields.keySet().toArray(new String[sortFields.size()]), sortFields.values().toArray(new Sort[sortFields.size()])));
		}
		return Utilities.isUiThread() ? realmQuery.findAllAsync().asObservable().filter(RealmUtil.filterValidRealmResults()) : Observable.just(realmQuery.findAll());
	}
}
