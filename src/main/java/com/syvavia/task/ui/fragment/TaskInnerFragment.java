/*
 * Shows one tab of tasks, chosen by the TaskFilterType passed to newInstance. When the view is
 * created it fills the completed-task spinner and starts the fragment's own SpiceManager. It shows
 * the sort bar only for the COMPLETED filter and sets the empty-state text. It then hands the
 * Realm, SpiceManager, filter and empty-state view to TaskRecyclerView. Picking a spinner entry
 * afterwards changes which completed tasks the list subscribes to.
 */
package com.syvavia.task.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.Analytics;
import com.syvavia.App.EkoFragment;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.task.model.CompletedTaskFilterType;
import com.syvavia.task.model.TaskFilterType;
import com.syvavia.task.ui.TaskRecyclerView;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;

public class TaskInnerFragment extends EkoFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Argument key shared by newInstance, which writes the filter, and onViewCreated, which reads
     * it.
     */
    private static final String TASK_FILTER_KEY = "taskFilter";

    @Bind(R.id.task_recyclerview)
    TaskRecyclerView taskRecyclerView;


    @Bind(R.id.sort_view)
    View filter;

    @Bind(R.id.spinner)
    Spinner spinner;


    ArrayAdapter<String> spinnerArrayAdapter;

    @Bind(R.id.empty_state_task)
    View emptyState;

    @Bind(R.id.empty_state_textview)
    TextView emptyStateTextview;
    private ArrayList<String> strings;

    /**
     * One SpiceManager per fragment instance. It lives longer than the view, so onViewCreated may
     * find it already started.
     */
    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);

    /**
     * Building the fragment here keeps the filter in the argument bundle, which survives when the
     * fragment is recreated.
     */
    public static TaskInnerFragment newInstance(TaskFilterType taskFilterType) {
        Bundle args = new Bundle();

        args.putSerializable(TASK_FILTER_KEY ,taskFilterType);
        TaskInnerFragment fragment = new TaskInnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_inner_task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpSpinner();

        // Started only when it is not already running, because the view can be created again for
        // the same fragment instance.
        if (!spiceManager.isStarted()) {
            initSpiceManager(spiceManager);
        }

        // Expects the bundle set by newInstance; the filter is read from it without a check.
        TaskFilterType taskFilterType = (TaskFilterType) getArguments().getSerializable(TASK_FILTER_KEY);

        filter.setVisibility(Objects.equal(taskFilterType, TaskFilterType.COMPLETED) ? View.VISIBLE : View.GONE);

        emptyStateTextview.setText(taskFilterType.getEmptyStateString());

        taskRecyclerView.init(getRealm(), spiceManager, taskFilterType, emptyState);

        Analytics.getInstance().sendEvent(taskFilterType.getMixpanelEvent());
    }

    /**
     * The order of the labels fixes how spinner positions map to filters: 0 is ALL, 1 is MY_TASK,
     * 2 is ASSIGN_TO_OTHERS. The strings field keeps this list so onItemSelected can look labels
     * up by position.
     */
    private void setUpSpinner() {
        strings = new ArrayList<>();

        strings.add(resToString(CompletedTaskFilterType.ALL.getStringRes()));
        strings.add(resToString(CompletedTaskFilterType.MY_TASK.getStringRes()));
        strings.add(resToString(CompletedTaskFilterType.ASSIGN_TO_OTHERS.getStringRes()));

        spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.unlock_spinner_item, strings);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private String resToString(@StringRes int res) {
        return getString(res);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the label at the chosen position back through fromApiString, so position 1 passes
        // the MY_TASK label.
        taskRecyclerView.changeSubscription(CompletedTaskFilterType.fromApiString(strings.get(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
