/*
 * Describes one section of the contact list: a label, a start position and a user count, so it
 * spans position through position + userCount - 1. timestamp links the section to the snapshot it
 * belongs to and is copied from that snapshot when saved. All accessors go through the
 * realmGet$/realmSet$ pairs, which read and write the fields.
 */
package com.syvavia.contacts.model;

import io.realm.ContactIndexDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.internal.RealmObjectProxy;

public class ContactIndexDB extends RealmObject implements ContactIndexDBRealmProxyInterface {
	/**
	 * Indexed columns let store queries on start position, label and timestamp use a search index.
	 */
	@Index private int position;
	@Index private String index;
	@Index private long timestamp;
	/**
	 * A count of 0 gives an empty range, so the section contains no position.
	 */
	private int userCount;

	public ContactIndexDB() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getIndex() {
		return realmGet$index();
	}

	public void setIndex(String i) {
		realmSet$index(i);
	}

	public int getPosition() {
		return realmGet$position();
	}

	public void setPosition(int pos) {
		realmSet$position(pos);
	}

	public int getUserCount() {
		return realmGet$userCount();
	}

	public void setUserCount(int count) {
		realmSet$userCount(count);
	}

	public long getTimestamp() {
		return realmGet$timestamp();
	}

	public void setTimestamp(long seconds) {
		realmSet$timestamp(seconds);
	}

	@Override
	public String realmGet$index() {
		return index;
	}

	@Override
	public int realmGet$position() {
		return position;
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
	public void realmSet$index(String index) {
		this.index = index;
	}

	@Override
	public void realmSet$position(int position) {
		this.position = position;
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
