/*
 * Stores one contact as a Realm object keyed by its id, and also serves as the Contact view of it.
 * The public getters and setters go through the realmGet$/realmSet$ pairs, which here read and
 * write the plain fields. localPosition records the row's place in the whole list and is set when
 * a page is saved. getName is derived on each call rather than stored.
 */
package com.syvavia.contacts.model;

import android.text.TextUtils;

import com.google.common.base.Strings;

import io.realm.ContactDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ContactDB extends RealmObject implements Contact, ContactDBRealmProxyInterface {

	@PrimaryKey private String _id;
	private String email;
	private String firstname;
	private String lastname;
	private String position;
	private String avatar;
	/**
	 * Not persisted, and getName never reads this field.
	 */
	@Ignore private String name;
	/**
	 * Zero-based place in the full list; list reads query this column.
	 */
	private int localPosition;

	public ContactDB() {
		// Only a store-managed subclass is a RealmObjectProxy, and it gets its object context
		// attached here; a plain new ContactDB skips this.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Joins first and last name with a space and trims, treating null as empty, and falls back to
	 * email when both are empty. The result is never null. Example: first "Ann" and last null give
	 * "Ann". If both names and email are null, the result is "".
	 */
	public String getName() {
		String first = Strings.nullToEmpty(getFirstname());
		String last = Strings.nullToEmpty(getLastname());
		String name = String.format("%s %s", first, last).trim();
		if (TextUtils.isEmpty(name)) {
			name = getEmail();
		}
		return Strings.nullToEmpty(name);
	}

	public String get_id() {
		return realmGet$_id();
	}

	public void set_id(String _id) {
		realmSet$_id(_id);
	}

	public String getEmail() {
		return realmGet$email();
	}

	public void setEmail(String email) {
		realmSet$email(email);
	}

	public String getFirstname() {
		return realmGet$firstname();
	}

	public void setFirstname(String firstname) {
		realmSet$firstname(firstname);
	}

	public String getLastname() {
		return realmGet$lastname();
	}

	public void setLastname(String lastname) {
		realmSet$lastname(lastname);
	}

	public String getPosition() {
		return realmGet$position();
	}

	public void setPosition(String position) {
		realmSet$position(position);
	}

	public String getAvatar() {
		return realmGet$avatar();
	}

	public void setAvatar(String avatar) {
		realmSet$avatar(avatar);
	}

	public int getLocalPosition() {
		return realmGet$localPosition();
	}

	public void setLocalPosition(int position) {
		realmSet$localPosition(position);
	}

	/**
	 * These accessor pairs implement the proxy interface by plain field access, so an unmanaged
	 * instance keeps its values in its own fields.
	 */
	@Override
	public String realmGet$_id() {
		return _id;
	}

	@Override
	public String realmGet$avatar() {
		return avatar;
	}

	@Override
	public String realmGet$email() {
		return email;
	}

	@Override
	public String realmGet$firstname() {
		return firstname;
	}

	@Override
	public String realmGet$lastname() {
		return lastname;
	}

	@Override
	public int realmGet$localPosition() {
		return localPosition;
	}

	@Override
	public String realmGet$position() {
		return position;
	}

	@Override
	public void realmSet$_id(String id) {
		_id = id;
	}

	@Override
	public void realmSet$avatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public void realmSet$email(String email) {
		this.email = email;
	}

	@Override
	public void realmSet$firstname(String firstname) {
		this.firstname = firstname;
	}

	@Override
	public void realmSet$lastname(String lastname) {
		this.lastname = lastname;
	}

	@Override
	public void realmSet$localPosition(int localPosition) {
		this.localPosition = localPosition;
	}

	@Override
	public void realmSet$position(String position) {
		this.position = position;
	}
}
