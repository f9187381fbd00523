/*
 * Runs a server user search and hands the matching users to a callback after storing them in
 * Realm. Each search clears the shared result list and records its term. A reply is dropped if a
 * newer search started or cancelSearch was called in the meantime.
 */
package com.syvavia.Collections;

import android.util.Log;

import com.syvavia.App.AppManager;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import timber.log.Timber;

public class UserSearchResults  {

	Realm realm;
	/**
	 * The callback receives this same list object, which the next search clears.
	 */
	private ArrayList<UserDB> users = new ArrayList();
	private boolean cancelSearch = false;
	/**
	 * Holds the term of the latest search, so replies can tell whether they are stale.
	 */
	private volatile String lastFrameSearchTerm;
	private static final String TAG = "USER_SEARCH_RESULT"; 
	

	public UserSearchResults(Realm realm) {
		this.realm = realm;
	}

	public abstract static class UserSearchResultCallback {  
	    public abstract void onResult(String error, List<UserDB> results);  
	}

	public void cancelSearch() {
		cancelSearch = true;
	}

	public void search (final String passedSearchTerm, final UserSearchResults.UserSearchResultCallback callback) {
		Object[] paramObj  = new Object[] {passedSearchTerm};
		rpcSearchUser(passedSearchTerm, paramObj , callback);
	}

	public void search(final String passedSearchTerm, String id, final UserSearchResults.UserSearchResultCallback callback){		
		Object[] paramObj  = new Object[] {passedSearchTerm, id};
		rpcSearchUser(passedSearchTerm, paramObj , callback);
	}

	private void rpcSearchUser (final String passedSearchTerm, Object[] paramObj, final UserSearchResults.UserSearchResultCallback callback) {
		// Cleared here, so cancelSearch affects only searches already started.
		cancelSearch = false;
		lastFrameSearchTerm = passedSearchTerm;
		final String apostropheFixed = passedSearchTerm.replace("'", "'");
		final String[] parts = apostropheFixed.split(" ");	
		users.clear();

		Timber.d("onTextChanged search parts %s lastFrameSearchTerm %s ", parts, lastFrameSearchTerm);

		AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("search.users", paramObj, new JSONStream.StandardRpcCallback() {
			@Override
			public void error(String error) {
				// Errors give the callback a null list.
				callback.onResult(error, null);
			}

			@Override
			public void result(Object object) {
				// A reply that is not an array is logged, and the callback is not called.
				if (!(object instanceof JSONArray)) {
					Log.e(TAG, "Error with type of Results: " + object.getClass().toString());
					return;
				}

				Timber.d("onTextChanged search result %s", object);
				Timber.d("onTextChanged search lastFrameSearchTerm == passedSearchTerm %s", lastFrameSearchTerm.equals(passedSearchTerm));

				// Typing "an" and then "ann" drops the reply for "an", because the latest term is
				// now "ann".
				if (! lastFrameSearchTerm.equals(passedSearchTerm)) { return;}
				if (cancelSearch) {return;}

				final JSONArray resultArray = (JSONArray) object;
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						AccountDB accountDB = AccountDBGetter.with().first().get();
						accountDB.getUser();
						for (int i = 0; i < resultArray.length(); i++) {
							UserDB userDB = User.createOrUpdate(realm, resultArray.optJSONObject(i)).db;
							// Skips users the server returned more than once.
							if (! users.contains(userDB)) {
								users.add(userDB);
							}
						}
					}
				});
				callback.onResult("", users);
			}
		});
	}
	
	/**
	 * True when the two users' ids differ.
	 */
	public boolean userIsNotMe(UserDB me, UserDB userDB) {
		String idMe = me.get_id();
		String idOther = userDB.get_id();
		return ! idMe.equals(idOther);
	}
}
