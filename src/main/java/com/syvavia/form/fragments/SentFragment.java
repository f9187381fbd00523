/*
 * Shows the sent forms in a RecyclerView, filtered by a status spinner, and keeps a
 * processing-count badge current. It follows the same flow as the inbox screen, with a few
 * differences. It creates its own SpiceManager before building adapters, and its first list is
 * already filtered by the current status rather than sorted by time. Its badge reads
 * "processingCount" from the unread-count reply. Changes picked up by Form.subscribeAllInbox
 * trigger that count request, and the spinner listener, onResume and getFormStatusType share the
 * selected status through formStatusType.
 */
package com.syvavia.form.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.adapter.FormSentItemAdapter;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormStatusType;
import com.octo.android.robospice.SpiceManager;

import io.realm.RealmResults;

import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SentFragment extends BaseFormInboxSentFragment {

    /**
     * Holds only the current status stream; subscribeForm clears it before adding a new one, so a
     * single status subscription calls refresh.
     */
    CompositeSubscription compositeSubscription= new CompositeSubscription();

    /**
     * Stays UNKNOWN until the spinner reports a selection, so the first query and any early
     * onResume use UNKNOWN's status string.
     */
    FormStatusType formStatusType = FormStatusType.UNKNOWN;

    public SentFragment() {
    }

    public static SentFragment newInstance() {
        Bundle bundle = new Bundle();
        SentFragment fragment = new SentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before any adapter is built, so every FormSentItemAdapter made below, including
        // those from spinner selections, receives this RpcService-backed manager.
        spiceManager = initSpiceManager(new SpiceManager(RpcService.class));

        // The spinner offers only the statuses returned by FormStatusType.getSentStatus; the
        // listener maps a position back to its FormStatusType.
        spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, FormStatusType.getSentStatus());
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                formStatusType = spinnerArrayAdapter.getItem(position);

                // A fresh database query and a new adapter are made on each selection, replacing
                // the previous adapter entirely.
                RealmResults<FormDB> formDBList = Form.getRealmResultsFormSentSortByStatus(getRealm(),formStatusType.getStatusString());

                formItemAdapter = new FormSentItemAdapter(getActivity(), formDBList, SentFragment.this, spiceManager, getRealm());
                recyclerView.setAdapter(formItemAdapter);

                subscribeForm(formStatusType.getStatusString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Unlike the inbox screen, the first list goes through the status query with
        // formStatusType still at UNKNOWN.
        RealmResults<FormDB> formDBList = Form.getRealmResultsFormSentSortByStatus(getRealm(), formStatusType.getStatusString());
        formItemAdapter = new FormSentItemAdapter(getActivity(), formDBList, this, spiceManager, getRealm());
        recyclerView.setAdapter(formItemAdapter);
        subscribeSentbox() ;
    }

    private void subscribeForm(String formStatusType) {
        // With a null observable the method does nothing, so the previous status stream keeps
        // driving refresh.
        Observable<RealmResults<FormDB>> obs= Form.getFormSentSortByStatus(getRealm(),formStatusType);
        if(obs!=null) {
            // Clearing unsubscribes the old status stream, which matters because both onResume and
            // the spinner listener call this method.
            compositeSubscription.clear() ;
            compositeSubscription.add(obs
                    .compose(getProvider().<RealmResults<FormDB>>bindToLifecycle())
                    .subscribe(new BaseObserver<RealmResults<FormDB>>() {
                        @Override
                        public void onNext(RealmResults<FormDB> formDBs) {
                            refresh(formDBs);
                        }
                    })) ;
        }
    }


    private void subscribeSentbox() {
        // The emitted results are unused; each emission only starts a new unread-count request
        // through subscribePending.
        Observable< RealmResults<FormDB>> obs=Form.subscribeAllInbox(getRealm()) ;

        if(obs!=null) {
            obs.compose(getProvider().<RealmResults<FormDB>>bindToLifecycle()).subscribe(new BaseObserver<RealmResults<FormDB>>() {
                @Override
                public void onNext(RealmResults<FormDB> formDBs) {
                    subscribePending();
                }
            }) ;
        }
    }

    private void subscribePending() {
        // Binding to the lifecycle drops count replies that arrive after the fragment is torn
        // down, so setProcessingCount never touches views that are gone.
        FormManager.getFormsUnreadCountObservable().compose(getProvider().<JSONObject>bindToLifecycle()).subscribe(new BaseObserver<JSONObject>() {
            @Override
            public void onNext(JSONObject formBadgeCount) {
                setProcessingCount(formBadgeCount.optInt("processingCount"));
            }
        });

    }

    /**
     * Reuses the inherited pendingCountView and pendingCount views. Zero hides the badge, and a
     * count such as 2 shows the text from Utilities.getSentPageFormbar.
     */
    public void setProcessingCount(int processingNumber) {
        if (processingNumber == 0) {
            pendingCountView.setVisibility(View.GONE);
        } else {
            pendingCountView.setVisibility(View.VISIBLE);
            Spannable word = Utilities.getSentPageFormbar(getContext(), processingNumber);
            pendingCount.setText(word);
        }
    }

    @Override
    public void onResume() {
        super.onResume() ;
        // Re-subscribes on each resume with the status last picked, or UNKNOWN before any pick.
        subscribeForm(formStatusType.getStatusString()) ;
    }

    @Override
    public FormStatusType getFormStatusType() {
        return formStatusType;
    }
}
