/*
 * Fragment that lists a group's members in a ListView backed by GroupUserViewAdapter. Row taps and
 * confirmed icon taps go to the host activity through OnUserSelectListener. The adapter and the
 * footer progress bar are created in onViewCreated, so setCollection and setQueryState need the
 * view to exist first. Once set, the collection feeds the adapter and reports its query state back
 * here, which shows the footer spinner while a query runs.
 */
package com.syvavia.Group.Users;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.syvavia.App.EkoListFragment;
import com.syvavia.Collections.GroupUserCollection;
import com.syvavia.EventBus.QueryState;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.R;

public class GroupEditMembersFragment extends EkoListFragment implements  GroupUserViewAdapter.IconClickListener, GroupUserCollection.GroupUserQueryStateDelegate {
    private GroupUserViewAdapter adapter;
    private static final String TAG = "TEAM_EDIT_MEMBERS_FRAGMENT";
    private OnUserSelectListener delegate;
    /**
     * Kept so that a value set before the adapter exists is still applied when setListAdapter
     * builds the adapter.
     */
    private boolean onlyDisplay = false;
    private ProgressBar progressBar;

    public GroupEditMembersFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // message naming the interface.
            delegate = (OnUserSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnUserSelectListener.class.getSimpleName());
        }
    }

    public void setOnlyDisplay(boolean onlyDisplay) {
        this.onlyDisplay = onlyDisplay;
        if (adapter != null) {
            adapter.setOnlyDisplay(onlyDisplay);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_edit_group_members, container, false);



        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView lv = getListView();

        // init footer progress bar
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.footer_progress, null);
        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        // The footer is added as non-selectable, so taps on the spinner row never reach
        // onListItemClick. It is also added before the adapter is set, which older ListView
        // versions require.
        lv.addFooterView(v, null, false);

        setListAdapter();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void setListAdapter() {
        adapter = new GroupUserViewAdapter(getActivity());

        adapter.setIconClickListener(this);
        adapter.setOnlyDisplay(onlyDisplay);

        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm that the adapter opened in its constructor, so the adapter must not
        // bind rows after this.
        adapter.cleanUp();
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        // Reads the item through the ListView so that the position is resolved against the list's
        // own items, including the footer.
        UserDB u = (UserDB)l.getItemAtPosition(pos);

        delegate.selectTeamUser(u);
    }

    public void clearProgressBar() {
        // This acts only while a row is still confirming. The rebind after it resets the progress
        // container of every visible row to GONE.
        adapter.setProgressBarVisible(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onIconClick(UserDB user) {
        // A user without an id is ignored. Otherwise the Remove label is swapped back to the icon,
        // and the row's progress bar is shown until the list is rebound.
        if (user.get_id() != null) { // make sure user exist, not blank
            adapter.hideConfirmingIcon(true);
            delegate.selectTeamUserOpt(user);

        }
    }
    @Override
    public void onUnactionableIconClick(UserDB user) {
        delegate.selectTeamUser(user);
    }

    public void setCollection(GroupUserCollection collection) {
        adapter.setCollection(collection);
        collection.setQueryStateDelegate(this);
    }

    public interface OnUserSelectListener {
        public void selectTeamUser(UserDB user);
        void selectTeamUserOpt(UserDB user);
    }

    @Override
    public void setQueryState(QueryState state) {
        // Any state other than Querying hides the footer spinner.
        if(state == QueryState.Querying){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }
}
