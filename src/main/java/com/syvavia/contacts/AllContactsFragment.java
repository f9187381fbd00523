/*
 * Lists every contact in a RecyclerView with an alphabet drag scroll bar. onCreateView wires the
 * adapter to a collection built from the Realm, a SpiceManager and the stream of stored contact
 * index lists. onResume, and each session-connected event while resumed, fetches those index lists
 * over RPC and stores them. onStart watches the stored contacts and refreshes the adapter when
 * their count changes. Every subscription is bound to the fragment lifecycle through
 * getProvider().
 */
package com.syvavia.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.App.EkoFragment;
import com.syvavia.EventBus.SessionConnectedEventBus;
import com.syvavia.Stream.RxJsonStream;
import com.syvavia.common.model.ModelFilters;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.common.service.RpcService;
import com.syvavia.contacts.adapter.AllContactRendererAdapter;
import com.syvavia.contacts.model.AllContactCollection;
import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.model.ContactDB;
import com.syvavia.contacts.model.ContactIndexListDB;
import com.syvavia.contacts.model.ContactIndexLists;
import com.syvavia.contacts.renderer.ContactRenderer;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.RealmUtil;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import io.realm.RealmResults;

import org.json.JSONObject;

import rx.Observable;

import timber.log.Timber;

public class AllContactsFragment extends EkoFragment {
    @Bind(R.id.all_contacts_recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.all_contacts_drag_scroll_bar)
    DragScrollBar dragScrollBar;

    private AllContactRendererAdapter adapter;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_all_contacts;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recyclerView and dragScrollBar are used right after this call, so they must already be
        // bound when it returns.
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);

        SpiceManager spiceManager = initSpiceManager(new SpiceManager(RpcService.class));
        ContactRenderer renderer = new ContactRenderer();
        RendererBuilder<Contact> rendererBuilder = new RendererBuilder<Contact>(renderer);
        // The lifecycle binding ends this stream along with the fragment, so the collection stops
        // getting index-list updates after that.
        final Observable<RealmResults<ContactIndexListDB>> contactIndexLists = ContactIndexLists.getAll(getRealm()).asObservable().compose(getProvider().<RealmResults<ContactIndexListDB>>bindToLifecycle());
        final AllContactCollection contactCollection = new AllContactCollection(getRealm(), spiceManager, contactIndexLists);
        adapter = new AllContactRendererAdapter(rendererBuilder, contactCollection);
        recyclerView.setAdapter(adapter);

        final AlphabetIndicator alphabetIndicator = new AlphabetIndicator(getActivity());
        dragScrollBar.setHandleColour(CustomNetworkValues.ThemeColor());
        dragScrollBar.addIndicator(alphabetIndicator, true);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        //  Refresh adapter on addition/removal
        getRealm().where(ContactDB.class).findAllAsync().asObservable()
                .filter(RealmUtil.filterValidRealmResults())
                .compose(getProvider().<RealmResults<ContactDB>>bindToLifecycle())
                .subscribe(contactsSizeObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means session events are delivered only
        // while the fragment is resumed.
        SessionConnectedEventBus.getInstance().register(this);
        loadContactListIndexes();
    }

    private void loadContactListIndexes() {
        // The response is only stored through ContactIndexLists.createOrUpdate; nothing here
        // touches the adapter directly.
        RxJsonStream.get()
                .rpc("v1/user.getNetworkContactListIndexes")
                .map(ModelFilters.RESULT_1_TO_JSONOBJECT)
                .compose(getProvider().<JSONObject>bindToLifecycle())
                .subscribe(new BaseObserver<JSONObject>() {
                    @Override
                    public void onNext(final JSONObject json) {
                        ContactIndexLists.createOrUpdate(json);
                    }
                });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SessionConnectedEventBus.SessionConnectedEvent event) {
        loadContactListIndexes();
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionConnectedEventBus.getInstance().unregister(this);
    }

    /**
     * Remembers the last count, starting at 0, and refreshes only when the count changes. Example:
     * 0 to 120 refreshes, 120 to 120 does nothing, 120 to 119 refreshes, and an edit that keeps
     * the count is not shown. The counter survives re-subscription in later onStart calls.
     */
    private final BaseObserver<RealmResults<ContactDB>> contactsSizeObserver = new BaseObserver<RealmResults<ContactDB>>() {
        private int contactsSize;

        @Override
        public void onNext(final RealmResults<ContactDB> contacts) {
            final int newSize = contacts.size();
            if (contactsSize != newSize) {
                Timber.i("%s: onNext: old size %s new size: %s", AllContactsFragment.class.getSimpleName(), contactsSize, newSize);
                contactsSize = newSize;
                adapter.notifyDataSetChanged();
            }
        }
    };

}
