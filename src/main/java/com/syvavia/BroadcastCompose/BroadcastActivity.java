/*
 * Lists announcement groups so the user can pick some and move on to composing a broadcast to
 * them. On each resume it shows the groups cached in Realm, then fetches groups with the
 * "broadcast.getGroups" RPC if connected, writes them to Realm on an IO thread and shows unmanaged
 * copies. Connection-state events received while resumed start the fetch again. Both sources go
 * through setupOrUpdateAdapter, which keeps one list and one adapter. The create view is handed to
 * the adapter, and its click passes the selected names and ids to the next screen.
 */
package com.syvavia.BroadcastCompose;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.syvavia.App.AppManager;
import com.syvavia.App.RealmLogger;
import com.syvavia.BroadcastCompose.adapter.BroadcastCompostAdapter;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.Models.Group;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupType;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Dialogs;
import com.syvavia.realm.GroupDBGetter;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BroadcastActivity extends BaseActivity {

    private ListView listView;

    private View createGroup;

    private BroadcastCompostAdapter adapter;
    /**
     * Backs the adapter; it is created with the adapter and after that refilled in place.
     */
    private List<GroupDB> groupDBList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_broadcast_compose);

        listView = (ListView) findViewById(R.id.broadcast_group_recyclerview);
        createGroup = findViewById(R.id.create);
        // Starts hidden; the same view is given to the adapter when the adapter is built.
        createGroup.setVisibility(View.GONE);
        // setBackground needs API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            createGroup.setBackground(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        } else {
            createGroup.setBackgroundDrawable(CustomNetworkAssetCreator.GenerateButtonSelectorWithPrimary(false));
        }


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<CharSequence> group = adapter.getGroup();
                ArrayList<CharSequence> id = adapter.getID();
                // The selection is read into group and id before clearData, and those lists are
                // what the intent carries.
                adapter.clearData();
                createGroup.setVisibility(View.GONE);
                // With nothing selected, an error dialog is shown instead of opening the compose
                // screen.
                if (group.size()>0) {
                    Intent intent = new Intent(getBaseContext(), BroadcastComposeActivity2.class);
                    intent.putCharSequenceArrayListExtra("data", group);
                    intent.putCharSequenceArrayListExtra("id", id);
                    startActivity(intent);
                } else {
                    getSupportFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(getString(R.string.broadcast_not_select_group)),
                            "com.syvavia.eko.ERROR_DIALOG").commit();

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits connection events to the time the
        // activity is in the foreground.
        ConnectionStateEventBus.getInstance().register(this);

        // Cached groups are shown first, so the list has content while the network fetch runs.
        loadLocalData();
        loadRemoteData(AppManager.getInstance().getConnectionState());
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectionStateEventBus.getInstance().unregister(this);
    }

    /**
     * Event-bus callback on the main thread; each state goes to loadRemoteData, which acts only on
     * Connected.
     */
    public void onEventMainThread(ConnectionState state) {
        loadRemoteData(state);
    }

    /**
     * The first call creates the list and the adapter. Later calls refill that same list and
     * notify the adapter. For example, if the local load gives 3 groups and the remote load then
     * gives 5, groupDBList is cleared and holds the 5.
     */
    private void setupOrUpdateAdapter(List<GroupDB> result) {
        if (adapter != null) {
            groupDBList.clear();
            groupDBList.addAll(result);
            adapter.updateData(groupDBList);
            adapter.notifyDataSetChanged();
        } else {
            groupDBList = new ArrayList<>();
            groupDBList.addAll(result);
            adapter = new BroadcastCompostAdapter(this, groupDBList, createGroup);
            listView.setAdapter(adapter);
        }
    }

    private void loadLocalData() {
        // Announcement-type groups, most recent activity first. first() takes only the first
        // emission, so later Realm changes do not refresh the list.
        GroupDBGetter.with()
                .typeEqualTo(GroupType.ANNOUNCEMENT.getApiKey())
                .sortByLastActivity(Sort.DESCENDING)
                .getAsync(getRealm())
                .first()
                .subscribe(new BaseObserver<List<GroupDB>>() {
                    @Override
                    public void onNext(List<GroupDB> groupDBs) {
                        setupOrUpdateAdapter(groupDBs);
                    }
                });
    }

    private void loadRemoteData(ConnectionState state) {
        if (ConnectionState.Connected.equals(state)) {
            // Any state other than Connected leaves the list as it is.
            RxJsonStream.get().rpc("broadcast.getGroups")
                    .observeOn(Schedulers.io())
                    .map(ModelFilters.RESULT_1_TO_JSONARRAY)
                    .map(new Func1<JSONArray, List<GroupDB>>() {
                        @Override
                        public List<GroupDB> call(JSONArray jsonArray) {
                            // This runs on an IO thread, so it opens its own Realm instance,
                            // because Realm instances are tied to one thread.
                            Realm temp = RealmLogger.getRealmInstance();
                            List<GroupDB> groupDBs = new ArrayList<>();
                            try {
                                temp.beginTransaction();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    // copyFromRealm gives an unmanaged copy that stays usable
                                    // after this Realm closes and can be passed to the main
                                    // thread.
                                    GroupDB db = temp.copyFromRealm(Group.createOrUpdate(temp, json).db);
                                    groupDBs.add(db);
                                }

                                temp.commitTransaction();
                            } catch (RuntimeException e) {
                                // On failure, any open transaction is cancelled and the exception
                                // is rethrown so it reaches onError.
                                if (temp.isInTransaction()) {
                                    temp.cancelTransaction();
                                }
                                throw e;
                            } finally {
                                // The temporary Realm is closed on both success and failure.
                                RealmLogger.closeRealm(temp);
                            }
                            com.syvavia.recents.model.Group.retainAll(groupDBs);

                            return groupDBs;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .first()
                    .subscribe(new BaseObserver<List<GroupDB>>() {
                        @Override
                        public void onNext(List<GroupDB> groupDBs) {
                            // Results that arrive once isStopped() is true are dropped.
                            if (isStopped()) {
                                return;
                            } else {
                                setupOrUpdateAdapter(groupDBs);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isStopped()) {
                                return;
                            }
                            // Don't show error dialog if disconnected
                            ConnectionState currentState = AppManager.getInstance().getConnectionState();
                            // The check uses the connection state at the moment of the error, not
                            // the state that started the fetch.
                            if (ConnectionState.Connected.equals(currentState)) {
                                FragmentManager fm = getSupportFragmentManager();
                                Dialogs.show(fm, ErrorDialogFragment.newInstance(e.getMessage()),
                                        "com.syvavia.eko.ERROR_DIALOG");
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        // The toolbar's back arrow arrives as android.R.id.home and is handled like a back press;
        // all other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
