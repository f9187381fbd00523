package com.syvavia.form.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.FormDB;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenFormInformationIntent;
import com.syvavia.form.adapter.BaseFormItemAdapter;
import com.syvavia.form.model.FormStatusType;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * Shared page of the received and sent form tabs: a status filter, a counter bar and the form
 * list. Subclasses fill the spinner and the list adapter in onViewCreated and name the status to
 * page the server for; a row tap opens the form.
 */
public abstract class BaseFormInboxSentFragment extends EkoFragment implements BaseFormItemAdapter.FormListDelegate {

    @Bind(R.id.spinner)
    Spinner spinner;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The bar above the list; subclasses show it with the count of forms waiting.
     */
    @Bind(R.id.pendingCountView)
    View pendingCountView;

    @Bind(R.id.pendingCount)
    TextView pendingCount;

    ArrayAdapter<FormStatusType> spinnerArrayAdapter;

    BaseFormItemAdapter formItemAdapter;

    /**
     * Started here for the view's lifetime, so the adapters built in the subclasses' onViewCreated
     * page through a running manager.
     */
    SpiceManager spiceManager;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_form_inbox_sent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spiceManager = initSpiceManager(new SpiceManager(RpcService.class));
    }

    /**
     * Shows the given forms in the current adapter, e.g. after a status filter's query changed.
     */
    public void refresh(List<FormDB> formDBs) {
        if (formItemAdapter != null) {
            formItemAdapter.setItemList(formDBs);
            formItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void didClickItemList(String id) {
        startActivity(new OpenFormInformationIntent(getContext()).setFormId(id));
    }
}
