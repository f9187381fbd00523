package com.syvavia.form.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.Form;
import com.syvavia.Models.FormDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.eko.R;
import com.syvavia.eko.intent.OpenFormDenyIntent;
import com.syvavia.form.Utils.Utilities;
import com.syvavia.form.manager.FormManager;
import com.syvavia.form.model.FormActionType;
import com.syvavia.form.views.FormPreviewView;
import com.syvavia.realm.FormDBGetter;
import com.octo.android.robospice.SpiceManager;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The Form tab of an open form: the form card, redrawn whenever the stored form changes, with the
 * approve and reject buttons a recipient gets. Approve answers at once; reject opens the screen
 * that asks for a reason.
 */
public class FormInformationFragment extends EkoFragment {

    private static final String FORM_ID = "form_id";

    @Bind(R.id.form_preview)
    FormPreviewView formPreviewView;

    private String formId;
    private SpiceManager spiceManager;
    private boolean markedRead;

    public static FormInformationFragment newInstance(String formId) {
        Bundle bundle = new Bundle();
        bundle.putString(FORM_ID, formId);
        FormInformationFragment fragment = new FormInformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_form_information;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        formId = getArguments().getString(FORM_ID);
        spiceManager = initSpiceManager(new SpiceManager(RpcService.class));

        // An answer (mine or another recipient's) changes the status and the buttons, so every
        // change of the stored form redraws the card. Showing it also marks it read.
        FormDBGetter.with().idEqualTo(formId).getAsync(getRealm())
                .compose(getProvider().<FormDB>bindToLifecycle())
                .subscribe(new BaseObserver<FormDB>() {
                    @Override
                    public void onNext(FormDB formDB) {
                        formPreviewView.setupData(spiceManager, getRealm(), formId, onActionClick);
                        // Once only: marking read edits the form, which would come back here.
                        if (!markedRead) {
                            markedRead = true;
                            Form.updateLastSeen(spiceManager, formDB, getRealm());
                        }
                    }
                });
    }

    /**
     * The card tags each action button with its action key ("approve" or "reject").
     */
    private final View.OnClickListener onActionClick = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            FormActionType action = FormActionType.fromKeyString(String.valueOf(button.getTag()));
            if (FormActionType.APPROVE.equals(action)) {
                approve(button);
            } else if (FormActionType.REJECT.equals(action)) {
                startActivity(new OpenFormDenyIntent(getContext()).setFormId(formId));
            }
        }
    };

    /**
     * The button stays disabled while the call runs; the stored reply redraws the card without it.
     */
    private void approve(final View button) {
        button.setEnabled(false);
        FormManager.approveForm(formId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getProvider().<JSONArray>bindToLifecycle())
                .subscribe(new BaseObserver<JSONArray>() {
                    @Override
                    public void onNext(JSONArray forms) {
                        Form.saveDataResultToFormDB(forms);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        button.setEnabled(true);
                        Utilities.presentErrorDialog(getActivity());
                    }
                });
    }
}
