package com.syvavia.PublicGroups;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvavia.App.Analytics;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoListFragment;
import com.syvavia.Collections.GroupCollection;
import com.syvavia.Commendation.LeaderboardActivity;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.RenovatedWorkSpace.WorkspaceActivity;
import com.syvavia.Home.HomeActivity2;
import com.syvavia.Models.GroupDB;
import com.syvavia.Models.NetworkDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.CoverPhotos;
import com.syvavia.eko.Utils.Utilities;
import com.syvavia.eko.Utils.WindowSize;
import com.syvavia.realm.AccountDBGetter;

public class NetworkFragment extends EkoListFragment implements HomeActivity2.OnTabReselectListener, HomeActivity2.OnTabSelectedListener, GroupCollection.GroupCollectionQueryStateDelegate {

    private static final String TAG = "NETWORK_FRAGMENT";
    private static final String SCREEN_LABEL = "Network";
    private GroupCollection collection;

    private ImageView coverPhoto;

    private volatile int lastGroupCount;

    private ProgressBar footerProgressBar;
    private View footerTutorial;
    private QueryState lastQueryState = QueryState.NotQuerying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setListAdapter(null);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View header = layoutInflater.inflate(R.layout.header_network, null, false);

        coverPhoto = (ImageView) header.findViewById(R.id.coverPhoto);

        coverPhoto.getLayoutParams().height = WindowSize.getCoverPhotoHeight(getActivity());

        getListView().addHeaderView(header, null, false);

        if(CustomNetworkValues.commendationsEnabled()) {
            TextView leaderboard = (TextView)header.findViewById(R.id.leaderboard);
            leaderboard.setTextColor(CustomNetworkValues.ActionColor());
            leaderboard.setVisibility(View.VISIBLE);
            leaderboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                    startActivity(intent);
                }
            });
        }

        //setup footer
        View footer = layoutInflater.inflate(R.layout.footer_home, getListView(), false);
        footerProgressBar = (ProgressBar)footer.findViewById(R.id.progressBarFooter);
        footerTutorial = footer.findViewById(R.id.tutorial);
        TextView tutorialTitle = (TextView)footer.findViewById(com.syvavia.R.id.title);

        tutorialTitle.setVisibility(View.GONE);
        ((TextView)footer.findViewById(R.id.subtitle)).setText(R.string.general_network_not_have);

        getListView().addFooterView(footer, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        NetworkDB network = AccountDBGetter.with().first().get().getNetwork();

        if(network != null)
            setNetworkData(network);

        collection = new GroupCollection();
        collection.setQueryStateDelegate(this);

        PublicGroupViewAdapter adapter = new PublicGroupViewAdapter(getActivity(), collection);
        adapter.setRealm(getRealm());
        setListAdapter(adapter);

        collection.publicGroups = true;
        collection.setupAndLoadInitialData();

        setFooter(QueryState.NotQuerying);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.hideKeyboard(getView());
    }

    @Override
    public void onStop() {
        super.onStop();
        collection.cleanUp();
    }

    private void setNetworkData(NetworkDB networkDB) {
        String coverPhotoId = networkDB.getCover_photo();
        CoverPhotos.loadCover(coverPhotoId, coverPhoto);
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        GroupDB groupDB = (GroupDB) l.getAdapter().getItem(pos);

        String groupId = groupDB.get_id();
        if (groupId != null) {
            Intent intent = new Intent(getActivity(), WorkspaceActivity.class);
            intent.putExtra("com.syvavia.eko.GROUP_ID", groupId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTabReselect() {
        getListView().smoothScrollToPosition(0);
        return false;
    }

    @Override
    public void onTabSelect() {
        Analytics.getInstance().sendScreen(SCREEN_LABEL);
    }

    private void setFooter(QueryState state) {
        if(lastQueryState != state || lastGroupCount != collection.groupCount()) {
            boolean noItems = collection.groupCount() == 0;

            switch (state) {
                case Querying:
                    footerProgressBar.setVisibility(noItems ? View.VISIBLE : View.GONE);
                    footerTutorial.setVisibility(View.GONE);
                    break;
                case NotQuerying:
                case Failed:
                    footerProgressBar.setVisibility(View.GONE);
                    footerTutorial.setVisibility(noItems ? View.VISIBLE : View.GONE);
                    break;
            }

            lastQueryState = state;
            lastGroupCount = collection.groupCount();
        }
    }

    @Override
    public void setQueryState(final QueryState state) {
        setFooter(state);
    }
}
