/*
 * Shows the commendation leaderboard in a list whose header holds a progress bar. The data comes
 * from the "commendation.getLeaderboardUsers" RPC, which returns an array of record arrays. These
 * are flattened into one list with null separators, and each record's user profile is saved to
 * Realm in a single transaction before the adapter reloads. The queried flag allows one request
 * until a request fails, though both onResume and session-connected events call query. Tapping a
 * record opens that user's profile, and the rewards item opens a redeem web page for the current
 * user.
 */
package com.syvavia.Commendation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Models.User;
import com.syvavia.Stream.JSONStream;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.ColoredToolbar;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardActivity extends BaseActivity {
    private static final String TAG = "LeaderboardActivity";

    private LeaderboardViewAdapter adapter;
    private ProgressBar progressBar;
    private ColoredToolbar toolbar;
    /**
     * Set before the request is sent and cleared only on error, so after a success, later resumes
     * and reconnections do not fetch again.
     */
    private boolean queried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        toolbar = (ColoredToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_leaderboard, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);

        ListView listView = (ListView) findViewById(R.id.listView);
        // Passing false for the last argument makes the header unselectable, so taps reach the
        // listener only for adapter rows.
        listView.addHeaderView(headerView, null, false);
        adapter = new LeaderboardViewAdapter(this, getRealm());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are leaderboard records or null separators; the null check ignores taps on
                // separators.
                JSONObject dic = (JSONObject) parent.getItemAtPosition(position);
                if (null != dic) {
                    JSONObject userDic = dic.optJSONObject("user");
                    if (null != userDic) {
                        Intent intent = new Intent(LeaderboardActivity.this, NewUserProfileActivity.class);
                        intent.putExtra("com.syvavia.eko.USER_ID", userDic.optString("_id"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();

        // Events are received only while the activity is resumed, because onPause unregisters.
        SessionConnectedEventBus.getInstance().register(this);
        query();
        refreshData();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        SessionConnectedEventBus.getInstance().unregister(this);
    }

    private void query() {
        if (!queried) {
            progressBar.setVisibility(View.VISIBLE);
            queried = true;
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getLeaderboardUsers", new Object[]{}, new JSONStream.StandardRpcCallback() {
                @Override
                public void result(Object returned) {
                    // Any result that is not a JSON array is ignored.
                    if (!(returned instanceof JSONArray)) return;

                    ArrayList<JSONObject> records = new ArrayList<>();

                    // A separate Realm is opened just for this write and closed at the end of the
                    // callback.
                    Realm realm = RealmLogger.getRealmInstance();
                    realm.beginTransaction();
                    JSONArray weekArray = (JSONArray) returned;
                    int weekArrayLength = weekArray.length();
                    for (int i = 0; i < weekArrayLength; i++) {
                        JSONArray recordArray = weekArray.optJSONArray(i);
                        if (null != recordArray) {
                            int recordArrayLength = recordArray.length();
                            for (int j = 0; j < recordArrayLength; j++) {
                                JSONObject record = recordArray.optJSONObject(j);
                                records.add(record);

                                JSONObject profile = record.optJSONObject("user");
                                // Records and profiles are written in the same pass, so the user
                                // rows exist in Realm when the adapter shows the list.
                                User.createOrUpdate(realm, profile);
                            }
                        }
                        // null marks the boundary between groups
                        records.add(null);
                    }

                    realm.commitTransaction();

                    // Drops the trailing separator. For example, groups of 3 and 2 records give 7
                    // entries ending in null, which become 6; an empty response adds nothing and
                    // removes nothing.
                    if (records.size() > 0) records.remove(records.size() - 1);

                    progressBar.setVisibility(View.GONE);
                    adapter.reloadData(records);

                    RealmLogger.closeRealm(realm);
                }

                @Override
                public void error(String errorMessage) {
                    // Clearing the flag lets the next resume or reconnection retry. When stopped
                    // is set, the dialog and the progress change are skipped.
                    queried = false;
                    if (stopped) return;
                    progressBar.setVisibility(View.GONE);
                    ErrorDialogFragment.newInstance(errorMessage).show(getSupportFragmentManager(), "com.syvavia.eko.ERROR_DIALOG");
                }
            });
        }
    }

    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
        query();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rewards:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The redeem URL is built from the server host and the current account's user id.
                intent.putExtra("com.syvavia.eko.URL", String.format(CustomNetworkValues.HTTPServerHost() + "/commendation/redeem?id=%s&v=1", AccountDBGetter.with().first().get().getUser().get_id()));
                startActivity(intent);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leaderboard, menu);
        toolbar.colorizeIcons();

        return super.onCreateOptionsMenu(menu);
    }
}
