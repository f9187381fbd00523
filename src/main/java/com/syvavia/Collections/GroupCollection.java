/*
 * Keeps a live, Realm-backed list of groups for one screen and refreshes it from the server over
 * RPC. A caller sets the publicGroups or unlockGroups flag, the delegates, a lifecycle provider
 * and a SpiceManager, then calls setupAndLoadInitialData, which opens a Realm, builds the query
 * for the chosen mode, attaches a change listener that calls the delegate's refreshData, registers
 * for session-connected events and starts a server fetch. Server replies are written into Realm on
 * background threads, and the listener on the results held here turns those writes into
 * refreshData calls. The query-state delegate is told Querying, NotQuerying or Failed as RPCs
 * progress, and cleanUp detaches everything and sets a flag that later RPC callbacks check before
 * writing or reporting failure.
 */
package com.syvavia.Collections;

import com.anotherdev.android.robospice.RoboSpice;
import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.QueryState;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.realm.GroupDBGetter;
import com.syvavia.unlock.request.UnlockGroupRequest;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentLifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class GroupCollection {
    /**
     * When true, only non-archived public groups are shown, newest activity first; it is checked
     * before unlockGroups, so if both are true the public mode wins. It must be set before
     * setupAndLoadInitialData, which picks the mode.
     */
    public boolean publicGroups;
    /**
     * When true and publicGroups is false, only non-archived unlock groups are shown, sorted by
     * name.
     */
    public boolean unlockGroups;

    /**
     * Main result set read by groupCount and groupForIndex; it carries the change listener, so
     * refreshData fires whenever Realm data behind this query changes.
     */
    private RealmResults<GroupDB> groups;
    private RealmResults<GroupDB> groupsSortByUserNumber;
    private RealmResults<GroupDB> groupsSortByAlphabet;
    private RealmResults<GroupDB> groupsSortByLastActivity;
    /**
     * Only built in home mode, so the three sorted lists above and groupHavePermissionSetNotiCount
     * stay null or 0 in the public and unlock modes.
     */
    private RealmQuery<GroupDB> queryGroupHavePermission;
    private GroupCollectionDelegate delegate;
    private GroupCollectionQueryStateDelegate queryStateDelegate;
    private ActivityLifecycleProvider activityLifecycleProvider;
    private FragmentLifecycleProvider fragmentLifecycleProvider;
    private Realm realm;
    private RealmChangeListener realmChangeListener;
    /**
     * Set by cleanUp; RPC callbacks check it because a reply can arrive after the screen has been
     * torn down.
     */
    private boolean cleanedUp;
    private SpiceManager spiceManager;
    /**
     * Realm field name used in the group-type filters.
     */
    final String groupTypeKey = "groupType";


    /**
     * Undoes setupAndLoadInitialData: the listener is removed before the Realm that owns groups is
     * closed, then session events stop. Background threads already started keep going and close
     * their own Realm instances.
     */
    public void cleanUp() {
        RealmLogger.removeRealmChangeListener(groups, realmChangeListener);
        RealmLogger.closeRealm(realm);
        SessionConnectedEventBus.getInstance().unregister(this);
        cleanedUp = true;
    }

    /**
     * Must run after the flags, delegates and lifecycle provider are set, since the mode and the
     * sync or async unlock query are chosen here.
     */
    public void setupAndLoadInitialData() {
        realm = RealmLogger.getRealmInstance();
        // The listener ignores which element changed and just asks the delegate to re-read
        // everything through the index accessors.
        realmChangeListener = new RealmChangeListener() {
            @Override
            public void onChange(Object element) {
                if(delegate != null) {
                    delegate.refreshData();
                }
            }
        };

        if (publicGroups) {
            groups = realm.where(GroupDB.class)
                    .equalTo(groupTypeKey, GroupType.Public)
                    .notEqualTo("isArchived",true)
                    .findAllSorted("lastActivity", Sort.DESCENDING);
        } else if (unlockGroups){
            // With a lifecycle provider the unlock query runs asynchronously and its results are
            // stored into groups later by onNext; without one the query runs synchronously below.
            if (this.getLifeCycleTransformer() != null) {
                queryUnlockGroupAsync();
            } else {
                groups = realm.where(GroupDB.class)
                        .equalTo(groupTypeKey, GroupType.Unlock)
                        .notEqualTo("isArchived",true)
                        .findAllSorted("name", Sort.ASCENDING);
            }
        } else {
            // Home mode: private groups plus every HOME_GROUPS type, not archived, newest activity
            // first.
            groups = queryHomeGroup()
                    .findAllSorted("lastActivity", Sort.DESCENDING);

            // One query object is reused for three differently sorted result sets; in the
            // user-count ordering, ties are broken by name ascending, so two groups with 5 users
            // appear alphabetically.
            queryGroupHavePermission = queryHavePermissionSetNoti();

            groupsSortByLastActivity = queryGroupHavePermission.findAllSorted("lastActivity", Sort.DESCENDING);
            groupsSortByUserNumber = queryGroupHavePermission.findAllSorted("userCount", Sort.DESCENDING,"name",Sort.ASCENDING);
            groupsSortByAlphabet = queryGroupHavePermission.findAllSorted("name", Sort.ASCENDING);
        }
        // Groups already cached in Realm are shown at once, before the server answers; an empty
        // result waits for the listener to fire after the fetch writes data.
        if (groups.size() > 0) {
            if (delegate != null) { delegate.refreshData();}
        }
        // Only groups gets a listener; the three sorted lists are read again when the delegate
        // refreshes.
        RealmLogger.addRealmChangeListener(groups, realmChangeListener);

        // From here on, each SessionConnectedEvent triggers getGroups again through
        // onEventMainThread.
        SessionConnectedEventBus.getInstance().register(this);

        // The server fetch happens whether or not the cache held anything.
        getGroups();
    }

    public void setFragmentProvider(FragmentLifecycleProvider provider) {
        this.fragmentLifecycleProvider = provider;
    }

    public void setActivityProvider(ActivityLifecycleProvider provider) {
        this.activityLifecycleProvider = provider;
    }

    /**
     * The activity provider takes precedence over the fragment provider; null when neither is set,
     * which setupAndLoadInitialData uses to choose between the async and sync unlock query.
     */
    private LifecycleTransformer getLifeCycleTransformer() {
        LifecycleTransformer lifecycleTransformer = null;
        if (this.activityLifecycleProvider != null) {
            lifecycleTransformer = this.activityLifecycleProvider.bindToLifecycle();
        } else if (this.fragmentLifecycleProvider != null) {
            lifecycleTransformer = this.fragmentLifecycleProvider.bindToLifecycle();
        }
        return lifecycleTransformer;
    }

    public void setSpiceManger(SpiceManager spiceManger) {
        this.spiceManager = spiceManger;
    }

    /**
     * Builds (type is Private OR any HOME_GROUPS type) AND not archived. The begin/end group wrap
     * makes the archived filter apply to every alternative, not only to the last OR branch.
     */
    private RealmQuery<GroupDB> queryHomeGroup() {
        RealmQuery<GroupDB> query = realm.where(GroupDB.class)
                .beginGroup()
                .equalTo(groupTypeKey, GroupType.Private);

        for (int groupType: GroupType.HOME_GROUPS) {
            query = query.or().equalTo(groupTypeKey, groupType);
        }

        query = query.endGroup();

        return query.notEqualTo("isArchived",true);
    }

    /**
     * Matches five types: DirectChat, GroupChat, Network, Private and Unlock. There is no archived
     * filter here, so archived groups of these types are listed and counted as well.
     */
    private RealmQuery<GroupDB> queryHavePermissionSetNoti() {
        RealmQuery<GroupDB> query = realm.where(GroupDB.class).beginGroup()
                .equalTo(groupTypeKey, GroupType.DirectChat)
                .or()
                .equalTo(groupTypeKey, GroupType.GroupChat)
                .or()
                .equalTo(groupTypeKey, GroupType.Network)
                .or()
                .equalTo(groupTypeKey, GroupType.Private)
                .or().equalTo("groupType", GroupType.Unlock).endGroup();

        return query;
    }

    /**
     * 0 before setup, and in async unlock mode until the first query result arrives.
     */
    public int groupCount() {
        return groups == null ? 0 : groups.size();
    }
    /**
     * The index is expected to be below groupCount.
     */
    public GroupDB groupForIndex(int index) {
        return groups == null ? null : groups.get(index);
    }
    public GroupDB groupsSortByUserNumberForIndex(int index) { return groupsSortByUserNumber == null ? null : groupsSortByUserNumber.get(index); }
    public GroupDB groupsSortByAlphabetForIndex(int index) { return groupsSortByAlphabet == null ? null : groupsSortByAlphabet.get(index);}
    public GroupDB groupsSortByLastActivityForIndex(int index) { return groupsSortByLastActivity == null ? null : groupsSortByLastActivity.get(index);}
    /**
     * Runs the query again on every call instead of using a held result, and narrows the long
     * count to int.
     */
    public int groupHavePermissionSetNotiCount() { return queryGroupHavePermission == null ? 0 : (int)queryGroupHavePermission.count(); }

    /**
     * Called by the event bus on the main thread after a session connects, so groups changed while
     * offline are fetched again.
     */
    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event){
        this.getGroups();
    }

    /**
     * Home mode runs two independent RPCs, member groups and public groups; both report to the
     * same query-state delegate, so the state shown is whichever callback arrived last.
     */
    public void getGroups() {
        if (publicGroups) {
            getAllPublicGroups();
        } else if (unlockGroups){
            getAllUnlockGroup();
        }
        else {
            getAllGroups();
            getAllPublicGroups();
        }
    }

    /**
     * The async RealmResults observable emits when the query completes and again on later changes;
     * the lifecycle transformer ends the subscription with the activity or fragment. Each emission
     * replaces groups, which groupCount and groupForIndex then read.
     */
    private void queryUnlockGroupAsync(){
        Observable<RealmResults<GroupDB>> observableGroupDb = this.realm.where(GroupDB.class)
                .equalTo("groupType", GroupType.Unlock)
                .notEqualTo("isArchived",true)
                .findAllSortedAsync("name", Sort.ASCENDING).asObservable();
        observableGroupDb.compose(this.getLifeCycleTransformer())
                .subscribe(new BaseObserver<RealmResults<GroupDB>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RealmResults<GroupDB> realmResults) {
                        super.onNext(realmResults);
                        groups =realmResults;
                    }
                });

    }


    /**
     * Fetches unlock groups and hands the JSON array to an UnlockGroupRequest run through
     * RoboSpice, which does the persisting; this method itself does not write to Realm.
     */
    private void getAllUnlockGroup() {
        if (queryStateDelegate != null) {
            queryStateDelegate.setQueryState(QueryState.Querying);
        }

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.getAllUnlock", new Object[]{}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                if (cleanedUp) return;

                if (queryStateDelegate != null) {
                    queryStateDelegate.setQueryState(QueryState.Failed);
                }
            }

            @Override
            public void result(final Object result) {
                // A non-array reply, or any reply after cleanUp, falls to the else branch and ends
                // the Querying state.
                if (!cleanedUp && result instanceof JSONArray) {
                    final SpiceRequest<Boolean> request = UnlockGroupRequest.create((JSONArray) result);
                    // Without a SpiceManager the reply is dropped.
                    if (spiceManager != null) {
                        RoboSpice.with(spiceManager).execute(request);
                    }
                } else {
                    if (queryStateDelegate != null) {
                        queryStateDelegate.setQueryState(QueryState.NotQuerying);
                    }
                }
            }
        });
    }

    /**
     * Syncs the user's groups: every group in the server reply is created or updated in Realm, and
     * local private or announcement groups missing from the reply are archived.
     */
    private void getAllGroups() {
        if (queryStateDelegate != null) {
            queryStateDelegate.setQueryState(QueryState.Querying);
        }

        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.query", new Object[] {}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                if (cleanedUp) return;

                if (queryStateDelegate != null) {
                    queryStateDelegate.setQueryState(QueryState.Failed);
                }
            }

            @Override
            public void result(final Object result) {

                if (!cleanedUp && result instanceof JSONArray) {
                    // The state is reported as done before the background write starts; the list
                    // itself updates later through the change listener.
                    if (queryStateDelegate != null) {
                        queryStateDelegate.setQueryState(QueryState.NotQuerying);
                    }

                    // Realm instances are confined to the thread that opened them, so this thread
                    // opens its own and closes it at the end of run.
                    Thread backgroundThread = new Thread() {
                        @Override
                        public void run() {
                            final Realm backgroundThreadRealm = RealmLogger.getRealmInstance();

                            // Snapshot of local, non-archived private and announcement groups,
                            // copied into a plain list so entries can be struck off as the server
                            // confirms them. Other home types in the reply are written but never
                            // archived by this sync.
                            final RealmResults<GroupDB> groupDBs = backgroundThreadRealm.where(GroupDB.class).beginGroup()
                                    .equalTo(groupTypeKey, GroupType.Private).or()
                                    .equalTo(groupTypeKey, GroupType.Announcement).endGroup()
                                    .notEqualTo("isArchived",true)
                                    .findAll();
                            final ArrayList<GroupDB> extraGroupDBs = new ArrayList<GroupDB>(groupDBs.size());

                            for (int i = 0; i < groupDBs.size(); i++) {
                                extraGroupDBs.add(groupDBs.get(i));
                            }

                            backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    JSONArray response = (JSONArray) result;

                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject groupJSON = response.optJSONObject(i);

                                        if (groupJSON != null) {
                                            Group group = Group.createOrUpdate(realm, groupJSON);

                                            // What remains after this loop was absent from the
                                            // reply. Example: local A, B and C with a reply of A
                                            // and C leaves only B to be archived; entries are
                                            // matched by equals on the Realm object.
                                            extraGroupDBs.remove(group.db);
                                        }
                                    }
                                }
                            });

                            // Second pass clears the archived flag on every group named in the
                            // reply, so a group archived earlier reappears once the server lists
                            // it again.
                            backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    JSONArray response = (JSONArray) result;

                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject groupJSON = response.optJSONObject(i);

                                        if (groupJSON != null) {
                                            GroupDB groupDB = GroupDBGetter.with()._idEqualTo(groupJSON.optString("_id")).get(realm);
                                            if(groupDB != null) {
                                                groupDB.setArchived(false);
                                            }
                                        }
                                    }

                                }
                            });
                            // Archives the leftovers; skipped when the reply confirmed every local
                            // group.
                            if (extraGroupDBs.size() > 0) {
                                backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (GroupDB groupDB : extraGroupDBs) {
                                            groupDB.setArchived(true);
                                        }
                                    }
                                });
                            }

                            // This Realm instance is opened and used only inside this run.
                            RealmLogger.closeRealm(backgroundThreadRealm);
                        }
                    };

                    backgroundThread.start();

                } else {
                    if (queryStateDelegate != null) {
                        queryStateDelegate.setQueryState(QueryState.NotQuerying);
                    }
                }
            }

        });
    }

    /**
     * Static form of the home-group sync: the same three transactions as getAllGroups, but against
     * a different RPC, with no delegates, no cleanedUp check and errors ignored, so it can run
     * without a GroupCollection instance.
     */
    public static void getAllHomeGroups() {
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.getAllHome", new Object[]{}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {

            }

            @Override
            public void result(final Object result) {

                if (result instanceof JSONArray) {
                    Thread backgroundThread = new Thread() {
                        @Override
                        public void run() {
                            final Realm backgroundThreadRealm = RealmLogger.getRealmInstance();

                            // Only private and announcement groups are candidates for archiving,
                            // exactly as in getAllGroups.
                            final RealmResults<GroupDB> groupDBs = backgroundThreadRealm.where(GroupDB.class).beginGroup()
                                    .equalTo("groupType", GroupType.Private).or()
                                    .equalTo("groupType", GroupType.Announcement).endGroup()
                                    .notEqualTo("isArchived",true)
                                    .findAll();
                            final ArrayList<GroupDB> extraGroupDBs = new ArrayList<GroupDB>(groupDBs.size());

                            for (int i = 0; i < groupDBs.size(); i++) {
                                extraGroupDBs.add(groupDBs.get(i));
                            }

                            backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    JSONArray response = (JSONArray) result;

                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject groupJSON = response.optJSONObject(i);

                                        if (groupJSON != null) {
                                            Group group = Group.createOrUpdate(realm, groupJSON);

                                            extraGroupDBs.remove(group.db);
                                        }
                                    }
                                }
                            });

                            backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    JSONArray response = (JSONArray) result;

                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject groupJSON = response.optJSONObject(i);

                                        if (groupJSON != null) {
                                            GroupDB groupDB = GroupDBGetter.with()._idEqualTo(groupJSON.optString("_id")).get(realm);
                                            if(groupDB != null) {
                                                groupDB.setArchived(false);
                                            }
                                        }
                                    }

                                }
                            });
                            if (extraGroupDBs.size() > 0) {
                                backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (GroupDB groupDB : extraGroupDBs) {
                                            groupDB.setArchived(true);
                                        }
                                    }
                                });
                            }

                            RealmLogger.closeRealm(backgroundThreadRealm);
                        }
                    };

                    backgroundThread.start();

                }
            }

        });
    }

    /**
     * Unlike the other fetches, Querying is not posted once cleanUp has run.
     */
    private void getAllPublicGroups() {
        if (this.queryStateDelegate != null && !cleanedUp) { this.queryStateDelegate.setQueryState(QueryState.Querying); }
        AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("group.getAllPublic", new Object[]{}, new JSONStream.StandardRpcCallback() {
            @Override
            public void error(String errorMessage) {
                if (cleanedUp) return;

                if (queryStateDelegate != null) { queryStateDelegate.setQueryState(QueryState.Failed); }
            }

            @Override
            public void result(final Object result) {
                // Every group built from the reply is collected and passed to Group.retainAll
                // inside the same transaction, so creation and the retain step commit together.
                if (!cleanedUp && result instanceof JSONArray) {
                    if (queryStateDelegate != null) { queryStateDelegate.setQueryState(QueryState.NotQuerying); }

                    Thread backgroundThread = new Thread() {
                        @Override
                        public void run() {
                            final Realm backgroundThreadRealm = RealmLogger.getRealmInstance();

                            backgroundThreadRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    List<Group> groups = new ArrayList<>();
                                    JSONArray response = (JSONArray) result;

                                    for (int i = 0; i < response.length(); i++) {
                                        JSONObject groupJSON = response.optJSONObject(i);

                                        if (groupJSON != null) {
                                            groups.add(Group.createOrUpdate(realm, groupJSON));
                                        }
                                    }

                                    // A reply with no usable objects passes an empty list.
                                    Group.retainAll(realm, groups);
                                }
                            });

                            RealmLogger.closeRealm(backgroundThreadRealm);
                        }
                    };

                    backgroundThread.start();
                }
            }
        });
    }

    public void setDelegate(GroupCollectionDelegate delegate) {
        this.delegate = delegate;
    }
    public void setQueryStateDelegate(GroupCollectionQueryStateDelegate delegate) {
        this.queryStateDelegate = delegate;
    }

    /**
     * Implemented by the screen; refreshData is called once for cached data at setup and on each
     * Realm change to the groups results.
     */
    public interface GroupCollectionDelegate {
        void refreshData();
    }

    public interface GroupCollectionQueryStateDelegate {
        void setQueryState(QueryState queryState);
    }
}
