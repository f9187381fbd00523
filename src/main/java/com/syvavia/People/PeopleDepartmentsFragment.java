/*
 * Shows the network's departments and opens the people of a department when its row is tapped.
 * Once the activity is created, the fragment looks up the "Departments" tag type in Realm and
 * requests the matching contact tags over the RPC stream. It hands the returned array to
 * Departments.createOrUpdateDepartmentsDB. A Realm subscription started in onStart refreshes the
 * adapter whenever the stored departments change, so the list updates through the database, not
 * from the RPC result directly. The stopped flag, set in onStart and onStop, gates the progress
 * bar and the refreshes.
 */
package com.syvavia.People;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.Analytics;
import com.syvavia.App.AppManager;
import com.syvavia.App.EkoFragment;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.Departments;
import com.syvavia.Models.DepartmentsDB;
import com.syvavia.Models.TagTypeDB;
import com.syvavia.Models.TagTypes;
import com.syvavia.Stream.JSONStream;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CallbackWithError;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.intent.OpenPeopleOfDepartmentsIntent;
import com.syvavia.realm.DepartmentsDBGetter;

import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class PeopleDepartmentsFragment extends EkoFragment implements HomeActivity2.OnTabReselectListener,
		HomeActivity2.OnTabSelectedListener, PeopleAdapter.IconClickListener {

    private static final String SCREEN_LABEL = "People";
    /**
     * The tag type name is also looked up in Realm, so it must match the stored name exactly.
     */
    private final String DEPARTMENTS = "Departments";
	private View footer;
    private StickyListHeadersListView listView;
    /**
     * Not set to true anywhere in this class, so refreshView only checks stopped in practice.
     */
    private volatile boolean showingFilteredResults = false;
    private boolean stopped;
    private ProgressBar progressBar;
    private TagTypeDB tagTypeDB;
    private TextView mEmptyView;
    private DepartmentsAdapter adapter;

    public PeopleDepartmentsFragment() {
    }


    public static PeopleDepartmentsFragment newInstance() {
        PeopleDepartmentsFragment peopleDepartmentsFragment = new PeopleDepartmentsFragment();
        Bundle args = new Bundle();
        peopleDepartmentsFragment.setArguments(args);
		return peopleDepartmentsFragment;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_people, container, false);

		mEmptyView = (TextView) rootView.findViewById(R.id.emptyView);
        mEmptyView.setVisibility(View.GONE);

        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView);
		listView.setAreHeadersSticky(false);

		// The footer holds the progress bar, and is added as not selectable so taps on it are not
		// treated as rows.
		footer = inflater.inflate(R.layout.footer_progress, null, false);
		progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
		listView.addFooterView(footer, null, false);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The department id comes from the row's view tag, while the name is asked of the
                // adapter by position.
                String departmentId = (String) view.getTag(R.integer.people_department_id);
                String departmentsName = adapter.getDepartmentsName(pos);
                OpenPeopleOfDepartmentsIntent intent = new OpenPeopleOfDepartmentsIntent(getActivity())
                        .setTagId(departmentId)
                        .setDepartmentsName(departmentsName);
                startActivity(intent);
            }
        });

		// The spinner shows only while the fragment is started, and query callbacks hide it.
		if (!stopped)
			progressBar.setVisibility(View.VISIBLE);

        // The adapter reads departments from this fragment's Realm.
        adapter = new DepartmentsAdapter(getActivity(), getRealm());
		listView.setAdapter(adapter);

		return rootView;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so progressBar and adapter already exist when the callbacks
        // fire.
        query();
    }

    private void query() {

        tagTypeDB = TagTypes.findByName(this.getRealm(), DEPARTMENTS);

        // Without the tag type no request is sent, and only an error is logged.
        if (tagTypeDB == null) {
            Timber.e(new Exception(), "TagType not found: %s", DEPARTMENTS);
        } else {
            String typeId = tagTypeDB.get_id();
            JSONObject object = new JSONObject();
            try {
                object.put("typeId", typeId);

            } catch (JSONException e) {
                Timber.e(e, e.getMessage());
            }

            // The type id string is the RPC parameter. Each callback hides the progress bar before
            // doing anything else.
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("v1/user.getNetworkContactTagsByType", typeId, new JSONStream.StandardRpcCallback() {
                @Override
                public void error(String errorMessage) {
                    progressBar.setVisibility(View.GONE);

                    Timber.e(new Exception(""), " errorMessage %s ", errorMessage);
                }

                @Override
                public void result(Object result) {
                    progressBar.setVisibility(View.GONE);

                    // Results that are not a JSONObject are ignored without an error.
                    if (result instanceof JSONObject)
                        processPeopleData((JSONObject) result);
                }
            });
        }
    }

    private void processPeopleData(JSONObject data) {
        // optJSONArray gives null when "data" is missing or is not an array, and that value is
        // passed on as is.
        JSONArray arrayResult = data.optJSONArray("data");

        Departments.createOrUpdateDepartmentsDB(arrayResult);
    }


    // //////////////////////////////LifeCycle Region/////////////////////////////////////////////////


    private void subscribeDepartments() {
        // Emits the stored departments each time they change. Invalid results are filtered out,
        // and the subscription is bound to the fragment's lifecycle.
        DepartmentsDBGetter
                .with()
                .getAsync(this.getRealm())
                .filter(RealmUtil.<DepartmentsDB>filterValidRealmResults())
                .compose(this.<RealmResults<DepartmentsDB>>getProvider().<RealmResults<DepartmentsDB>>bindToLifecycle())
                .subscribe(new BaseObserver<RealmResults<DepartmentsDB>>() {
                    @Override
                    public void onNext(RealmResults<DepartmentsDB> departmentsDBs) {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before subscribing, so refreshView works for updates from the new subscription.
        stopped = false;

        subscribeDepartments();
    }
    @Override
	public void onResume() {
		super.onResume();

        Utilities.hideKeyboard(getView());

        refreshView();

    }

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	public void refreshView() {
        // Skips the refresh while stopped or while filtered results are shown.
        if (!stopped && !showingFilteredResults) {
			Utilities.runOnUIThread(getActivity(), new Runnable() {
				@Override
				public void run() {
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onIconClick(String userId, View progress) {
		// An empty id is ignored and no request is made.
		if (!TextUtils.isEmpty(userId)) {

			ContactsManager.toggleContact(userId, new CallbackWithError() {
				@Override
				public void run(boolean success, String errorMsg) {
					// On success, or once the fragment has stopped, the filter flag is cleared and
					// a refresh is attempted. refreshView does nothing while stopped. The error
					// dialog only appears for a failure while the fragment is running.
					if (success || stopped) {
						showingFilteredResults = false;
						refreshView();
					} else {
						ErrorDialogFragment.newInstance(errorMsg).show(getFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
					}
				}
			});
		}
	}


    // //////////////////HomeActivity2.OnTabReselectListener and HomeActivity2.OnTabSelectedListener implement////////////////////////////

    @Override
    public boolean onTabReselect() {
        // Scrolls back to the top when the tab is tapped again.
        listView.smoothScrollToPosition(0);
        return false;
    }

    @Override
    public void onTabSelect() {
        Analytics.getInstance().sendScreen(SCREEN_LABEL);
    }
}
