package com.syvavia.perform.manager.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.syvavia.Models.GroupDB;
import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.rxlifecycle.FragmentLifecycleBinder;
import com.syvavia.eko.R;
import com.syvavia.perform.common.view.fragment.PerformBaseFragment;
import com.syvavia.perform.manager.presenter.PerformManagerPresenter;
import com.syvavia.perform.manager.view.PerformManagerView;
import com.syvavia.perform.manager.view.adapter.EmployeeListAdapter;
import com.syvavia.perform.manager.view.adapter.EmployeeListCollection;
import com.syvavia.perform.manager.view.adapter.EmployeeListRendererBuilder;

import java.util.List;

/**
 * The manager's page of the perform screen: the list of their employees, as the presenter finds
 * them in the stored group. Rows past the loaded ones show as placeholders up to the group's
 * member count.
 */
public class PerformManagerFragment extends PerformBaseFragment implements PerformManagerView {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private EmployeeListCollection collection;
    private EmployeeListAdapter adapter;

    public static PerformManagerFragment newInstance() {
        PerformManagerFragment fragment = new PerformManagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_perform_manager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = null;
        new PerformManagerPresenter(this, new FragmentLifecycleBinder(getProvider())).init();
    }

    @Override
    public void displayEmployeeList(List<GroupUserDB> groupUserDBs, GroupDB groupDB) {
        int total = Math.max(groupUserDBs.size(), groupDB.getUserCount());
        if (adapter == null) {
            collection = new EmployeeListCollection(groupUserDBs, total);
            adapter = new EmployeeListAdapter(new EmployeeListRendererBuilder(), collection);
            recyclerView.setAdapter(adapter);
        } else {
            collection.updateData(groupUserDBs);
            collection.updateTotal(total);
            adapter.notifyDataSetChanged();
        }
    }
}
