/*
 * Holds one snapshot of the contact list's sections. userCount is the total list length and data
 * holds the sections. Snapshots are keyed by timestamp, so saving one with an existing timestamp
 * replaces that snapshot.
 */
package com.syvavia.contacts.model;

import io.realm.ContactIndexListDBRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ContactIndexListDB extends RealmObject implements ContactIndexListDBRealmProxyInterface {
	@PrimaryKey private long timestamp;
	private int userCount;
	private RealmList<ContactIndexDB> data;

	public ContactIndexListDB() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Every new instance starts with an empty section list, so the default list in
		// AllContactCollection can be scanned by findIndex at once.
		realmSet$data(new RealmList<>());
	}

	public long getTimestamp() {
		return realmGet$timestamp();
	}

	public void setTimestamp(long seconds) {
		realmSet$timestamp(seconds);
	}

	public int getUserCount() {
		return realmGet$userCount();
	}

	public void setUserCount(int count) {
		realmSet$userCount(count);
	}

	public RealmList<ContactIndexDB> getData() {
		return realmGet$data();
	}

	public void setData(RealmList<ContactIndexDB> indexes) {
		realmSet$data(indexes);
	}

	@Override
	public RealmList realmGet$data() {
		return data;
	}

	@Override
	public long realmGet$timestamp() {
		return timestamp;
	}

	@Override
	public int realmGet$userCount() {
		return userCount;
	}

	@Override
	public void realmSet$data(RealmList data) {
		this.data = data;
	}

	@Override
	public void realmSet$timestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void realmSet$userCount(int userCount) {
		this.userCount = userCount;
	}

}
