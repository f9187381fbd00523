/*
 * Helpers for contact data. They provide a shared placeholder for rows not yet loaded, save a page
 * of contacts from JSON with their list positions, and check whether a user id is among the
 * current account's contacts.
 */
package com.syvavia.contacts.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.UserDB;
import com.syvavia.realm.AccountDBGetter;
import com.google.common.base.Objects;

import io.realm.Realm;
import io.realm.RealmList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contacts {

	public static final int PAGE_SIZE = 25;

	/**
	 * Unmanaged ContactDB subclass with fixed name and position text; callers compare against this
	 * single instance to spot rows not yet loaded.
	 */
	public static final Contact PROXY = new ContactDB() {

		@Override
		public String getName() {
			return "Powered by Contactly";
		}

		@Override
		public String getPosition() {
			return "contactly.example";
		}
	};

	public static boolean isProxy(Contact c) {
		// null also counts as the placeholder.
		return PROXY.equals(c) || c == null;
	}
	
	/**
	 * Inserts or updates each JSON contact by primary key and stores skip + i as its list
	 * position; with skip 50, the third item gets position 52. Must run inside a write transaction
	 * on realm.
	 */
	public static void createOrUpdate(Realm realm, JSONArray data, int skip) throws Exception {
		final int length = data.length();
		for (int i = 0; i < length; i++) {
			final JSONObject json = data.getJSONObject(i);
			final ContactDB db = realm.createOrUpdateObjectFromJson(ContactDB.class, json);
			db.setLocalPosition(skip + i);
		}
	}

	/**
	 * @param userId
	 *            Id of user needed to check
	 *
	 * @return true if the user is among the current account's contacts
	 * */
	public static boolean isContact(String userId) {
		Realm realm = RealmLogger.getRealmInstance();
		AccountDB accountDB = AccountDBGetter.with().first().get();

		// No account, or an account without a user, yields false.
		if (accountDB == null || accountDB.getUser() == null) {
			RealmLogger.closeRealm(realm);
			return false;
		}
		// Look for the user among the account's contacts
		RealmList<UserDB> contacts = accountDB.getContacts();

		for (UserDB contact : contacts) {

			// Objects.equal also treats two null ids as a match.
			if (Objects.equal(contact.get_id(), userId)) {
				RealmLogger.closeRealm(realm);
				return true;
			}
		}

		RealmLogger.closeRealm(realm);
		return false;
	}
}
