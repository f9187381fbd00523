/*
 * Keeps a paged list of network contacts stored in Realm and keeps it in step with the server.
 * Setup reads the cached users from Realm and shows them at once, then asks the server for the
 * first page. Each later load asks for the page that starts at the end of the current window.
 * Server pages are written back into the account's network contacts in an async transaction. Both
 * the Realm change listener and that transaction post to itemsUpdated, while query progress goes
 * separately to queryStateEventBus.
 */
package com.syvavia.Collections;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.User;
import com.syvavia.Models.UserDB;
import com.syvavia.People.ContactsManager;
import com.syvavia.Stream.JSONStream;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.realm.AccountDBGetter;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.Sort;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCollection {
    private static final int recordsPerPage = 50;
    /**
     * Starts as an empty list so userCount and loadMoreUsers work before setup; setup replaces it
     * with the Realm-backed list.
     */
    List<UserDB> users = new RealmList<>();
    Realm realm;
    private AccountDB accountDB;
    private String tagId;
    /**
     * Size of the visible window, which userCount never exceeds; it grows by one page per load, so
     * 50, then 100, then 150.
     */
    private int recordsToDisplay = recordsPerPage;
    private AtomicBoolean noMoreUsers = new AtomicBoolean(false);
    private AtomicBoolean noItems = new AtomicBoolean(false);
    private AtomicBoolean loadingUsers = new AtomicBoolean(false);
    /**
     * Volatile because the async transaction in handleServerData reads it as well as the caller.
     */
    private volatile boolean cleanedUp = false;
    private volatile boolean addedRecords = false;
    public EventBus itemsUpdated = new EventBus();
    public EventBus queryStateEventBus = new EventBus();
    private RealmChangeListener realmChangeListener;

    public UserCollection (){
        recordsToDisplay = recordsPerPage;
    }

    /**
     * Stops further itemsUpdated posts from the listener and from transactions still pending;
     * loading state is still reported.
     */
    public void cleanUp() {
        cleanedUp = true;
        RealmLogger.removeRealmChangeListener(accountDB, realmChangeListener);
    }

    /**
     * Replaces up to count entries of the account's network contacts, starting at index, with the
     * users in data. On empty data or after cleanUp it only clears the loading state, which still
     * posts the final query state.
     */
    public void handleServerData(JSONArray data, final int index, final int count) {
        if (data.length() == 0 || cleanedUp) {
            setLoadingUsers(false);
            return;
        }
        RealmUtil.executeTransactionAsync(RealmLogger.getConfig(), new RealmUtil.BetterTransaction() {
            @Override
            public void execute(Realm realm) throws Exception {
                AccountDB accountDB = AccountDBGetter.with().first().get(realm);
                int remaining = count;
                RealmList<UserDB> users = accountDB.getNetworkContacts();
                // Removal stops early when the list runs out, e.g. index 50, count 50 and size 70
                // removes only 20.
                while (remaining > 0 && index < users.size()) {
                    users.remove(index);
                    remaining--;
                }
                // Inserting back to front at one index keeps the server order: for [a, b, c] at
                // index 50, c goes in first, then b, then a, leaving a, b, c at 50 to 52.
                for (int i = data.length() - 1; i >= 0; i--) {
                    UserDB userDB = User.createOrUpdate(realm, data.optJSONObject(i)).db;
                    users.add(index, userDB);
                }
                if (!cleanedUp) {
                    itemsUpdated.post(true);
                }
                setLoadingUsers(false);
            }
        });
    }


    public void setupAndLoadInitialData(Realm realm){

        JSONObject options = new JSONObject(new HashMap<String, Object>() {
            {
                put("limit", recordsPerPage);
            }
        });

        setupAndLoadInitialData(realm, new Object[] {options});
    }

    /**
     * With a tag, returns users carrying that tag, sorted ascending by first name, last name, then
     * email; without one, returns the account's live network contacts list.
     */
    private List<UserDB> queryInitialUserData(String tagId) {
        return tagId != null ? realm.where(UserDB.class).equalTo("tags._id", tagId).findAllSorted(new String[] {"firstname", "lastname", "email"}, new Sort[] {Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING}) : accountDB.getNetworkContacts();
    }

    private void setupAndLoadInitialData(Realm realm, Object[] options) {
        // Must be set before queryInitialUserData, which queries through this field.
        this.realm = realm;

        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object o) {
                if (!cleanedUp) {
                    itemsUpdated.post(true);
                }
            }
        };

        accountDB = AccountDBGetter.with().first().get(realm);
        RealmLogger.addRealmChangeListener(accountDB, realmChangeListener);

        if (accountDB != null) {
            // Stays the empty default list when no account exists, so the count stays 0.
            users = queryInitialUserData(tagId);
        }

        if (users != null && users.size() > 0) {
            itemsUpdated.post(true);
        }

        setLoadingUsers(true);

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.queryNetworkContacts", options,
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String error) {
                        setLoadingUsers(false);
                    }

                    @Override
                    public void result(Object object) {
                        if (object instanceof JSONArray) {
                            JSONArray data =  (JSONArray) object;
                            // A single record while the window is still the first page counts as
                            // having no other users.
                            boolean hasNoUsers = data.length() == 1 && recordsToDisplay == recordsPerPage;
                            noItems.set(hasNoUsers);
                            ContactsManager.setNetworkHasNoOtherUsers(hasNoUsers);
                            // A page shorter than 50 marks the end, which blocks loadMoreUsers and
                            // changes the state that setLoadingUsers reports.
                            noMoreUsers.set(data.length() >= recordsPerPage ? false: true);
                            // Flags are set before this call so that the setLoadingUsers(false) at
                            // its end reports the right state.
                            handleServerData(data, 0, recordsPerPage);
                        }
                    }
                }

        );
    }


    public void setupAndLoadInitialData(Realm realm, String tagId){
        // Stored before setup so that queryInitialUserData filters by this tag; the tag is also
        // sent as the second RPC parameter.
        this.tagId = tagId;
        JSONObject options = new JSONObject(new HashMap<String, Object>() {
            {
                put("limit", recordsPerPage);
            }
        });

        setupAndLoadInitialData(realm, new Object[] {options, tagId});
    }

    public void loadMoreUsersFromTagId(String tagId) {
        JSONObject options = getOptionForLoadMoreUser();
        loadMoreUsers(new Object[] {options, tagId});
    }

    public void loadMoreUsers() {
        JSONObject options = getOptionForLoadMoreUser();
        loadMoreUsers(new Object[] {options});
    }

    private JSONObject getOptionForLoadMoreUser() {
        // Read before loadMoreUsers can grow the window, so skip matches the insert index used
        // there.
        final int contactsQueryIndex = recordsToDisplay;
        JSONObject options = new JSONObject(new HashMap<String, Object>() {
            {
                put("limit", recordsPerPage);
                put("skip", contactsQueryIndex);
            }
        });
        return options;
    }

    private void loadMoreUsers (Object[] option){
        // Ignored while a load is running or after a short page has arrived.
        if (noMoreUsers.get() || loadingUsers.get()) {
            return;
        }

        addedRecords = false;
        setLoadingUsers(true);
        // Captured before the window grows, so the server page replaces the rows at the old window
        // end.
        final int contactsQueryIndex = recordsToDisplay;
        // If Realm already holds more rows than shown, the window grows at once. For example, with
        // 120 rows and a window of 50, 100 rows show now, and the reply with skip 50 replaces
        // positions 50 to 99.
        if (users.size() > recordsToDisplay) {
            recordsToDisplay += recordsPerPage;
            itemsUpdated.post(true);
            addedRecords = true;
        }
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("user.queryNetworkContacts", option,
                new JSONStream.StandardRpcCallback() {
                    @Override
                    public void error(String error) {
                        setLoadingUsers(false);
                    }
                    @Override
                    public void result(Object object) {
                        if (object instanceof JSONArray) {
                            // Grows the window only if the local rows did not already grow it, so
                            // each load adds exactly one page.
                            if (!addedRecords) {
                                recordsToDisplay += recordsPerPage;
                            }
                            JSONArray data =  (JSONArray) object;
                            boolean hasNoUsers = data.length() == 1 && recordsToDisplay == recordsPerPage;
                            noItems.set(hasNoUsers);
                            ContactsManager.setNetworkHasNoOtherUsers(hasNoUsers);
                            noMoreUsers.set(data.length() >= recordsPerPage ? false: true);
                            handleServerData(data, contactsQueryIndex, recordsPerPage);
                        }
                    }
                });
    }

    public UserDB userForIndex(int i){
        return users.get(i);
    }

    public int userCount(){
        return users == null ? 0 : Math.min(users.size(), recordsToDisplay);
    }

    /**
     * Loading posts Querying. Otherwise it posts NoItems or NoMoreOldItems once the end is
     * reached, and NotQuerying before that.
     */
    private void setLoadingUsers(boolean loading){
        loadingUsers.set(loading);

        if (loading) queryStateEventBus.post(QueryState.Querying);
        else {
            if (noMoreUsers.get()) {
                if (noItems.get()) queryStateEventBus.post(QueryState.NoItems);
                else queryStateEventBus.post(QueryState.NoMoreOldItems);
            } else {
                queryStateEventBus.post(QueryState.NotQuerying);
            }
        }
    }
}
