package com.syvavia.form.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.eko.R;
import com.syvavia.form.adapter.FormTabAdapter;

import io.realm.RealmResults;

/**
 * The Forms screen: received and sent forms as two tabs, each tab badged while it holds unread
 * forms.
 */
public class FormFragment extends EkoFragment {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;

    @Bind(R.id.pager)
    ViewPager pager;

    private FormTabAdapter formTabAdapter;

    public static FormFragment newInstance() {
        FormFragment fragment = new FormFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_form;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragment manager: the tab pages belong to this fragment and go away with it.
        formTabAdapter = new FormTabAdapter(getChildFragmentManager(), getContext());
        pager.setAdapter(formTabAdapter);
        tabs.setIndicatorColor(CustomNetworkValues.ActionColor());
        tabs.setViewPager(pager);

        // Every stored form change recounts the unread forms of both tabs.
        Form.getAllForm(getRealm())
                .compose(getProvider().<RealmResults<FormDB>>bindToLifecycle())
                .subscribe(new BaseObserver<RealmResults<FormDB>>() {
                    @Override
                    public void onNext(RealmResults<FormDB> formDBs) {
                        formTabAdapter.setUnreadCount(Form.getUnreadAllInbox(getRealm()), Form.getUnreadAllSent(getRealm()));
                    }
                });
    }
}
