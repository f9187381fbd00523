package com.syvavia.Commendation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.AppManager;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.CommendationDB;
import com.syvavia.Stream.JSONStream;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;

import io.realm.Realm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCommendationsFragment extends EkoFragment implements UserCommendationsViewAdapter.AvatarClickDelegate {
    private static final String TAG = UserCommendationsFragment.class.getSimpleName();

    public static final String INTENT_EXTRA_COMMENDATION_DATA = "com.syvavia.eko.COMMENDATION_TIME_FILTER";

    JSONObject data;
    UserCommendationsViewAdapter adapter;
    boolean queried;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        try {
            data = new JSONObject(bundle.getString(INTENT_EXTRA_COMMENDATION_DATA));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_commendations, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.header_user_commendations, null);
        ArrayList<String> types = Commendation.commendationTypes();
        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);
            View commendationHeader = inflater.inflate(R.layout.commendation_type_header_item, header, false);
            String displayType = type.substring(0, 1).toUpperCase() + type.substring(1, type.length());
            TextView textView = (TextView) commendationHeader.findViewById(R.id.type);
            textView.setText(displayType);
            textView.setTextColor(Commendation.ColorForType(getRealm(), type));
            TextView score = (TextView) commendationHeader.findViewById(R.id.score);
            header.addView(commendationHeader, i);
            score.setText(data.optString(type));
            score.setTextColor(CustomNetworkValues.ThemeColor());
        }
        TextView sent = (TextView) header.findViewById(R.id.sentScore);
        TextView other = (TextView) header.findViewById(R.id.otherScore);
        TextView total = (TextView) header.findViewById(R.id.totalScore);
        sent.setText(data.optString("sent"));
        other.setText(data.optString("other"));
        total.setText(data.optString("total"));
        sent.setTextColor(CustomNetworkValues.ThemeColor());
        other.setTextColor(CustomNetworkValues.ThemeColor());
        total.setTextColor(CustomNetworkValues.ThemeColor());
        listView.addHeaderView(header, null, false);
        adapter = new UserCommendationsViewAdapter(getActivity(), getRealm());
        adapter.setAvatarClickDelegate(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommendationDB commendationDB = (CommendationDB) parent.getItemAtPosition(position);
                CommendationDetailDialogFragment.startInstance(commendationDB.get_id(), getFragmentManager());
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionConnectedEventBus.getInstance().register(this);
        query();
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionConnectedEventBus.getInstance().unregister(this);
    }

    private void query() {
        if (!queried) {
            queried = true;
            AppManager.getInstance().stream.rpcWithParametersAndStandardCallback("commendation.getAllForUser", new Object[]{getArguments().getString("com.syvavia.eko.USER_ID"), data.optString("key")}, new JSONStream.StandardRpcCallback() {
                @Override
                public void error(String errorMessage) {
                    queried = false;
                }

                @Override
                public void result(Object result) {
                    if (result instanceof JSONArray) {
                        JSONArray commendations = (JSONArray) result;
                        ArrayList<CommendationDB> commendationDBs = new ArrayList<>(commendations.length());
                        Realm realm = RealmLogger.getRealmInstance();
                        realm.beginTransaction();
                        for (int i = 0; i < commendations.length(); i++) {
                            commendationDBs.add(Commendation.createOrUpdate(realm, commendations.optJSONObject(i)).db);
                        }
                        realm.commitTransaction();
                        RealmLogger.closeRealm(realm);
                        adapter.setData(commendationDBs);
                    }
                }
            });
        }
    }

    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
        query();
    }

    @Override
    public void onClick(String userId) {
        NewUserProfileActivity.startInstance(getActivity(), userId);
    }
}
