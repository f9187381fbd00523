package com.syvavia.Commendation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavia.App.AccountManager;
import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoDialogFragment;
import com.syvavia.App.RealmLogger;
import com.syvavia.Models.Commendation;
import com.syvavia.Models.CommendationDB;
import com.syvavia.UserProfile.NewUserProfileActivity;
import com.syvavia.eko.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class RecentCommendationsDialogFragment extends EkoDialogFragment implements UserCommendationsViewAdapter.AvatarClickDelegate {
    private static final String TAG = RecentCommendationsDialogFragment.class.getSimpleName();
    public static final String FRAG_TAG = "com.syvavia.eko" + RecentCommendationsDialogFragment.class.getSimpleName();

    public static void showInstance(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            RecentCommendationsDialogFragment recentCommendationsDialogFragment = new RecentCommendationsDialogFragment();
            recentCommendationsDialogFragment.show(fragmentManager, FRAG_TAG);
        }
    }

    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().sendEvent(getString(R.string.commendation_received_modal_presented));
        realm = RealmLogger.getRealmInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.fragment_recent_commendations_dialog, null);
        RealmResults<CommendationDB> unreads = Commendation.unreads(realm);
        View congrats = root.findViewById(R.id.congrats);
        congrats.setBackgroundColor(CustomNetworkValues.ThemeColor());
        TextView title = (TextView) root.findViewById(com.syvavia.R.id.title);
        title.setText(String.format(getString(R.string.commendation_you_received_new_thumbs_up), unreads.size()));
        ListView listView = (ListView) root.findViewById(R.id.listView);
        UserCommendationsViewAdapter adapter = new UserCommendationsViewAdapter(getActivity(), realm);
        adapter.setAvatarClickDelegate(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommendationDB commendationDB = (CommendationDB) parent.getItemAtPosition(position);
                Analytics.getInstance().sendEvent(getString(R.string.commendation_received_modal_commendation_selected));
                CommendationDetailDialogFragment.startInstance(commendationDB.get_id(), getFragmentManager());
            }
        });
        ArrayList<CommendationDB> arrayList = new ArrayList<>(unreads.size());
        arrayList.addAll(unreads);
        adapter.setData(arrayList);
        TextView dismiss = (TextView) root.findViewById(R.id.dismiss);
        dismiss.setTextColor(CustomNetworkValues.ActionColor());
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AccountManager.getInstance().markCommendationsAsRead(realm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RealmLogger.closeRealm(realm);
    }

    @Override
    public void onClick(String userId) {
        NewUserProfileActivity.startInstance(getActivity(), userId);
    }
}
