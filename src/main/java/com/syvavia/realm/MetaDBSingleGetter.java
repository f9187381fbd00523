package com.syvavia.realm;

import android.support.annotation.Nullable;

import com.syvavia.App.RealmLogger;
import com.syvavia.command.Command;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.thread_.model.MetaDB;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Returns the first MetaDB matching the conditions built in MetaDBGetter. It carries no sort
 * order, so "first" is the query's natural order.
 */
public class MetaDBSingleGetter {

	private final List<Command> commands;

	protected MetaDBSingleGetter(final List<Command> commands) {
		// Stored by reference, so commands added to the originating MetaDBGetter later are applied
		// here too.
		this.commands = commands;
	}

	/**
	 * A new query is built from each realm passed in, because a query is tied to its realm and
	 * thread.
	 */
	private RealmQuery<MetaDB> applyCommandsToRealmQuery(final Realm realm) {
		final RealmQuery<MetaDB> realmQuery = realm.where(MetaDB.class);
		for (Command command : commands) {
			command.execute(realmQuery);
		}
		return realmQuery;
	}

	/**
	 * Delete the record from realm
	 * <p>! IMPORTANT NOTE: On the UI thread this method deletes the record using realm's executeTransactionAsync() method,
	 * on a background thread the record is deleted synchronously. When we are using this method on UI thread,
	 * you have to bear in mind that the deletion will not be immediately visible, since this method is
	 * going to return an observable of a boolean. You can listen to the emitted boolean and get the object from realm again.</p>
	 *
	 * @return Observable<Boolean>
	 */
	public Observable<Boolean> delete() {
		// AsyncSubject delivers true only after onCompleted. A failed transaction yields only the
		// error.
		final AsyncSubject<Boolean> asyncSubject = AsyncSubject.create();
		if (Utilities.isUiThread()) {
			Realm temp = null;
			try {
				temp = RealmLogger.getRealmInstance();
				final Realm instance = temp;
				temp.executeTransactionAsync(new Realm.Transaction() {
					// When nothing matches, findFirst gives null and the call below throws. That
					// aborts the transaction, and the failure reaches subscribers through onError.
					@Override
					public void execute(Realm realm) {
						get(applyCommandsToRealmQuery(realm)).deleteFromRealm();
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
				RealmLogger.closeRealm(temp);
				asyncSubject.onError(e);
			}
		} else {
			try {
				RealmUtil.executeTransaction(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
					// The no-match case throws here too, inside the transaction run by RealmUtil.
					@Override
					public void execute(Realm realm) throws Exception {
						try {
							get(applyCommandsToRealmQuery(realm)).deleteFromRealm();
						} catch (Exception e) {
							asyncSubject.onError(e);
							throw e;
						}
						asyncSubject.onNext(true);
						asyncSubject.onCompleted();
					}
				});
			} catch (Exception e) {
				asyncSubject.onError(e);
			}
		}
		return asyncSubject;
	}

	/**
	 * Gets the result from realm
	 * <p>! IMPORTANT NOTE: This method will just get the result from realm and return the instance without switching threads.
	 * Which means that if you get the instance on a background thread, it will be returned on the same thread.</p>
	 *
	 * @return MetaDB
	 */
	@Deprecated
	@Nullable
	public MetaDB get() {
		Realm temp = null;
		try {
			temp = RealmLogger.getRealmInstance();
			MetaDB realmObject = get(applyCommandsToRealmQuery(temp));
			// copyFromRealm detaches the object so it outlives the close in finally. Null means no
			// match.
			return (realmObject != null) ? temp.copyFromRealm(realmObject) : null;
		} catch (Exception e) {
			// Any exception also returns null, indistinguishable from no match.
			return null;
		} finally {
			RealmLogger.closeRealm(temp);
		}
	}

	/**
	 * Gets the result from realm
	 * <p>! IMPORTANT NOTE: This method will just get the result from realm and return the instance without switching threads.
	 * Which means that if you get the instance on a background thread, it will be returned on the same thread.</p>
	 *
	 * @param realm reference of the realm on which the result has to be retrieved
	 * @return MetaDB
	 */
	@Deprecated
	@Nullable
	public MetaDB get(final Realm realm) {
		return get(applyCommandsToRealmQuery(realm));
	}

	@Deprecated
	private MetaDB get(final RealmQuery<MetaDB> realmQuery) {
		return realmQuery.findFirst();
	}

	/**
	 * Gets the result from realm in form of an observable which can be used to listen to the Realm result.
	 * <p>! IMPORTANT NOTE: On the UI thread this method uses an async query whose result can be used to listen
	 * to realm changes. On other threads the result is fetched synchronously and emitted once.</p>
	 *
	 * @param realm reference of the realm on which the result has to be retrieved
	 * @return MetaDB
	 */
	public Observable<MetaDB> getAsync(final Realm realm) {
		return getAsync(applyCommandsToRealmQuery(realm)).filter(RealmUtil.filterNotNullRealmObject());
	}

	private Observable<MetaDB> getAsync(final RealmQuery<MetaDB> realmQuery) {
		// On the UI thread the async object's observable can emit again on change. Elsewhere
		// findFirst runs now and is emitted once.
		return Utilities.isUiThread() ? realmQuery.findFirstAsync().asObservable().filter(RealmUtil.filterValidRealmObject()) : Observable.just(realmQuery.findFirst());
	}

}
