/*
 * Saves index snapshots received as JSON and reads stored snapshots back newest first.
 */
package com.syvavia.contacts.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.eko.Utils.RealmUtil;
import com.google.common.base.Optional;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.json.JSONObject;

public class ContactIndexLists {
	public static void createOrUpdate(final JSONObject data) {
		RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
			@Override
			public void execute(Realm realm) throws Exception {
				// Inserts or updates the snapshot, and its sections, by the timestamp primary key.
				final ContactIndexListDB indexList = realm.createOrUpdateObjectFromJson(ContactIndexListDB.class, data);
				for (final ContactIndexDB index : indexList.getData()) {
					// Each section takes its parent's timestamp so it can be matched to its
					// snapshot.
					index.setTimestamp(indexList.getTimestamp());
				}
			}
		});
	}

	public static RealmResults<ContactIndexListDB> getAll(final Realm realm) {
		// Sorted newest first, so element 0 is the latest snapshot.
		return realm.where(ContactIndexListDB.class).findAllSorted("timestamp", Sort.DESCENDING);
	}

	public static Optional<ContactIndexListDB> getLatest(final Realm realm) {
		final RealmResults<ContactIndexListDB> all = getAll(realm);
		// Absent when no snapshot is stored.
		return Optional.fromNullable(all.isEmpty() ? null : all.get(0));
	}
}
