/*
 * Shows the inbox forms in a RecyclerView, filtered by a status spinner, and keeps a pending-count
 * badge current. onViewCreated first fills the list with all inbox forms sorted by time. Picking a
 * spinner entry then swaps in an adapter for that status and re-subscribes to that status's
 * observable, whose emissions go to refresh. A separate inbox-wide observable starts an
 * unread-count RPC on each emission, and its "pendingCount" value drives the badge. The chosen
 * status lives in formStatusType, which the spinner listener, onResume and getFormStatusType all
 * share.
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
import com.syvavia.eko.R;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.adapter.FormInboxItemAdapter;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormStatusType;

import io.realm.RealmResults;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class InboxFragment extends BaseFormInboxSentFragment {

    /**
     * Holds only the current status stream; subscribeForm clears it before adding, so at most one
     * status subscription feeds refresh at a time.
     */
    CompositeSubscription compositeSubscription= new CompositeSubscription();

    /**
     * Stays UNKNOWN until the spinner reports a selection, so an onResume before that subscribes
     * with UNKNOWN's status string.
     */
    FormStatusType formStatusType = FormStatusType.UNKNOWN;

    public InboxFragment() {

    }

    /**
     * The arguments bundle is empty; setting it still lets the fragment be recreated through its
     * no-argument constructor.
     */
    public static InboxFragment newInstance() {
        Bundle bundle = new Bundle();
        InboxFragment fragment = new InboxFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner offers only the statuses returned by FormStatusType.getInboxStatus, and each
        // entry is a FormStatusType that the listener reads back by position.
        spinnerArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, FormStatusType.getInboxStatus());
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                formStatusType = spinnerArrayAdapter.getItem(position);

                // Each selection queries the database again and builds a new adapter instead of
                // updating the existing one.
                List<FormDB> formDBList = Form.getRealmResultsFormInboxSortByStatus(getRealm(), formStatusType.getStatusString());

                formItemAdapter = new FormInboxItemAdapter(getActivity(), formDBList, InboxFragment.this, spiceManager, getRealm());
                recyclerView.setAdapter(formItemAdapter);

                // Re-subscribing swaps the live stream over to the new status, so later changes to
                // the database refresh the filtered list and not the earlier one.
                subscribeForm(formStatusType.getStatusString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // This time-sorted, unfiltered list shows until the spinner's listener fires and replaces
        // the adapter.
        RealmResults<FormDB> formDBList = Form.getFormInboxSortByTime(getRealm());

        formItemAdapter = new FormInboxItemAdapter(getActivity(), formDBList, this, spiceManager, getRealm());
        recyclerView.setAdapter(formItemAdapter);

        subscribeInbox() ;
    }

    private void subscribeForm(String formStatusType) {
        // When the model returns no observable, the earlier subscription is left running and the
        // list is not re-bound.
        Observable<List<FormDB>> obs= Form.getObservableFormInboxSortByStatus(getRealm(),formStatusType);
        if(obs!=null) {
            compositeSubscription.clear() ;
            // bindToLifecycle ends the stream with the fragment's lifecycle, in addition to the
            // clear above.
            compositeSubscription.add(obs
                    .compose(getProvider().<List<FormDB>>bindToLifecycle())
                    .subscribe(new BaseObserver<List<FormDB>>() {
                        @Override
                        public void onNext(List<FormDB> formDBs) {
                            refresh(formDBs);
                        }
                    })) ;
        }
    }

    @Override
    public void onResume() {
        super.onResume() ;
        // Runs after onViewCreated and again on each return to the screen; the clear inside
        // subscribeForm stops these calls from piling up duplicate streams.
        subscribeForm(formStatusType.getStatusString()) ;
    }

    /**
     * Zero hides the badge; any other count, such as 3, shows the text that
     * Utilities.getInboxPageFormbar builds for it.
     */
    public void setPendingCount(int pendingNumber) {
        if (pendingNumber == 0) {
            pendingCountView.setVisibility(View.GONE);
        } else {
            pendingCountView.setVisibility(View.VISIBLE);
            Spannable word = Utilities.getInboxPageFormbar(getContext(), pendingNumber);
            pendingCount.setText(word);
        }
    }

    private void subscribeInbox() {
        // The emitted results are ignored; an emission only marks that inbox data changed, and
        // each one starts a fresh unread-count request.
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
        FormManager.getFormsUnreadCountObservable().subscribe(new BaseObserver<JSONObject>() {

            @Override
            public void onNext(JSONObject formBadgeCount) {
                // optInt gives 0 when "pendingCount" is missing, so a reply without the key hides
                // the badge.
                setPendingCount(formBadgeCount.optInt("pendingCount"));
            }
        });
    }

    @Override
    public FormStatusType getFormStatusType() {
        return formStatusType;
    }
}
