/*
 * Holds the member list of one group and filters it by search text, calling delegate.refreshData
 * after each change. setupAndLoadInitialDataForGroup must be called first. It stores groupDB,
 * opens a Realm, shows the members already stored, registers for session-connected events and asks
 * the server for the member list. Each completed request or reconnection reloads users from
 * groupDB. includeMySelf decides whether the current account's user stays in the list, and cleanUp
 * unregisters and closes the Realm.
 */
package com.syvavia.Commendation;

import android.text.TextUtils;

import com.syvavia.App.RealmLogger;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.UserDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.AccountDBGetter;
import com.syvavia.recents.model.Group;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GroupUserCollectionSearchOnlyGroup extends GroupUserCollection {

	Realm realm;

	List<UserDB> users;
	/**
	 * False by default, so the current user is left out unless setIncludeMySelf(true) is called
	 * before loading or searching.
	 */
	boolean includeMySelf = false;

	public void setIncludeMySelf(boolean includeMySelf) {
		this.includeMySelf = includeMySelf;
	}

	public void search(String text) {

		// The current user's id comes from the first stored account record.
		final String myId = AccountDBGetter.with().first().get().getUser().get_id();
		RealmQuery<UserDB> query;
		if (includeMySelf) {
			query =  groupDB.getUsers().where();
		} else {
			query = groupDB.getUsers().where().notEqualTo("_id", myId);
		}

		// Empty text restores the full list, but only when the group has members; an empty group
		// leaves users and the delegate untouched.
		if (TextUtils.isEmpty(text)) {
			if (groupDB.getUsers().size() > 0) {
				users = query.findAll();
				if (null != delegate) delegate.refreshData();
			}
		} else {
			text = text.replace("'", "'");
			// Each space-separated word gets its own OR group over firstname, lastname, email and
			// position. Realm joins the groups with AND, so "ann dev" keeps users where "ann"
			// appears in some field and "dev" appears in some field.
			String[] keys = text.split(Pattern.quote(" "));
			if (keys.length > 0) {
				query.beginGroup();
				for (String key : keys) {
					query.beginGroup();
					query.contains("firstname", key, Case.INSENSITIVE).or()
							.contains("lastname", key, Case.INSENSITIVE).or()
							.contains("email", key, Case.INSENSITIVE).or()
							.contains("position", key, Case.INSENSITIVE);
					query.endGroup();
				}
				query.endGroup();
			}
			// Results are sorted by email, A to Z, and copied into an ArrayList.
			users = new ArrayList<>(query.findAllSorted("email", Sort.ASCENDING));

			if (null != delegate) delegate.refreshData();
		}
	}

	public void setupAndLoadInitialDataForGroup(GroupDB groupDB) {
		realm = RealmLogger.getRealmInstance();

		this.groupDB = groupDB;
		if (groupDB.getUsers().size() > 0) {
			if (includeMySelf) {
				users = groupDB.getUsers();
			} else {
				users = groupDB.getUsers().where().notEqualTo("_id", AccountDBGetter.with().first().get().getUser().get_id()).findAll();
			}
			if (delegate != null) delegate.refreshData();
		}

		// Registering here lets a reconnection rerun queryForData; cleanUp must be called to undo
		// it.
		SessionConnectedEventBus.getInstance().register(this);
		queryForData();
	}

	public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
		queryForData();
	}

	public void queryForData() {
		if (queryStateDelegate != null) queryStateDelegate.setQueryState(QueryState.Querying);

		Group.getUser(groupDB.get_id()).subscribe(new BaseObserver<List<UserDB>>() {

			@Override
			public void onCompleted() {
				if (null != queryStateDelegate) queryStateDelegate.setQueryState(QueryState.NotQuerying);
				// After the fetch, the list is read again from groupDB, not from the observer's
				// values, so it reflects what is now stored for the group.
				if (includeMySelf) {
					users = groupDB.getUsers();
				} else {
					users = groupDB.getUsers().where().notEqualTo("_id", AccountDBGetter.with().first().get().getUser().get_id()).findAll();
				}
				if (null != delegate) delegate.refreshData();
			}

			@Override
			public void onError(Throwable e) {
				// On failure the querying state ends and the current users list is kept.
				if (null != queryStateDelegate)
					queryStateDelegate.setQueryState(QueryState.NotQuerying);
			}
		});
	}

	public void cleanUp() {
		SessionConnectedEventBus.getInstance().unregister(this);
		RealmLogger.closeRealm(realm);
	}

	public int userCount() {
		// Returns zero before any data has been loaded.
		return null == users ? 0 : users.size();
	}

	public UserDB userForIndex(int index) {
		return null == users ? null : users.get(index);
	}

	public List<UserDB> getUsers() {
		return users;
	}
}
