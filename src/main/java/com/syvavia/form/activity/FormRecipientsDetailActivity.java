package com.syvavia.form.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.eko.Activities.BaseActivity;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenFormRecipientsDetailIntent;
import com.syvavia.form.adapter.FormRecipientsDetailAdapter;

/**
 * Each recipient of a form with their answer: approvals, then rejections (newest first), then
 * those who have not answered. Reads the stored form only; an unknown form closes the screen.
 */
public class FormRecipientsDetailActivity extends BaseActivity {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private FormDB formDB;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_form_recipients_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looked up first: the action bar set-up inside super.onCreate titles it with the count.
        formDB = Form.findById(getRealm(), OpenFormRecipientsDetailIntent.getFormId(getIntent()));
        super.onCreate(savedInstanceState);
        if (formDB == null) {
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FormRecipientsDetailAdapter(getRealm(), this, formDB));
    }

    @Override
    protected void setupSupportActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(formDB == null ? ""
                : getResources().getString(R.string.forms_recipient_s, formDB.getReceiverIDs().size()));
    }
}
