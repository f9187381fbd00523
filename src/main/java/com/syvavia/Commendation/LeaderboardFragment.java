package com.syvavia.Commendation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.ConnectionState;
import com.syvavia.EventBus.ConnectionStateEventBus;
import com.syvavia.Models.User;
import com.syvavia.Stream.JSONStream;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.Activities.WebViewActivity;
import com.syvavia.eko.Fragments.ErrorDialogFragment;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardFragment extends EkoFragment {

    @Bind(R.id.listView)
    ListView listView;
    private LeaderboardViewAdapter adapter;
    private boolean querying;
    private ProgressBar progress;

    @Override
    protected boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_leaderboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getActivity();
        View header = LayoutInflater.from(context).inflate(R.layout.header_leaderboard, listView, false);
        listView.addHeaderView(header, null, false);
        progress = (ProgressBar) header.findViewById(R.id.progressBar);
        adapter = new LeaderboardViewAdapter(context, getRealm());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject data = (JSONObject) parent.getItemAtPosition(position);
                if (data != null) {
                    JSONObject userData = data.optJSONObject("user");
                    if (userData != null) {
                        Intent intent = new Intent(getActivity(), NewUserProfileActivity.class);
                        intent.putExtra("com.syvavia.eko.USER_ID", userData.optString("_id"));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionStateEventBus.getInstance().register(this);
        if (adapter != null && adapter.getCount() <= 0) {
            this.query(AppManager.getInstance().getConnectionState());
        }
    }

    public void onEventMainThread(ConnectionState state) {
        query(state);
    }

    private void query(ConnectionState state) {
        if (ConnectionState.Connected.equals(state) && !querying) {
            progress.setVisibility(View.VISIBLE);
            querying = true;
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getLeaderboardUsers", new Object[]{}, new JSONStream.StandardRpcCallback() {
                @Override
                public void error(String errorMessage) {
                    querying = false;
                    if (isAdded()) {
                        progress.setVisibility(View.GONE);
                        getFragmentManager().beginTransaction().add(ErrorDialogFragment.newInstance(errorMessage), "com.syvavia.eko.ERROR_DIALOG").commitAllowingStateLoss();
                    }
                }

                @Override
                public void result(Object result) {
                    querying = false;
                    if (result instanceof JSONArray) {
                        ArrayList<JSONObject> rankData = new ArrayList<>();
                        Realm realm = RealmLogger.getRealmInstance();
                        realm.beginTransaction();
                        JSONArray jsonResult = (JSONArray) result;
                        for (int i = 0; i < jsonResult.length(); i++) {
                            final JSONArray value = jsonResult.optJSONArray(i);
                            if (value != null) {
                                for (int j = 0; j < value.length(); j++) {
                                    JSONObject data = value.optJSONObject(j);
                                    rankData.add(data);
                                    JSONObject userData = data.optJSONObject("user");
                                    User.createOrUpdate(realm, userData);
                                }
                            }
                            // a null entry is shown as a divider after each group
                            rankData.add(null);
                        }
                        realm.commitTransaction();
                        if (rankData.size() > 0) {
                            rankData.remove(rankData.size() - 1);
                        }
                        progress.setVisibility(View.GONE);
                        adapter.reloadData(rankData);
                        RealmLogger.closeRealm(realm);
                    }
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (R.id.rewards == id) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("com.syvavia.eko.URL", String.format(CustomNetworkValues.HTTPServerHost() + "/commendation/redeem?id=%s&v=1", AccountDBGetter.with().first().get().getUser().get_id()));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ConnectionStateEventBus.getInstance().unregister(this);
    }
}
