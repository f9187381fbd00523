/*
 * Shows the current account's favorite contacts in a vertical list. After the base class has
 * created the view, it reads the first AccountDB from Realm and turns it into an observable bound
 * to the fragment's lifecycle. The adapter subscribes to that stream and fills itself from each
 * emitted account.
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

import com.syvavia.App.EkoFragment;
import com.syvavia.Models.AccountDB;
import com.syvavia.contacts.adapter.FavoritesContactRendererAdapter;
import com.syvavia.eko.R;
import com.syvavia.realm.AccountDBGetter;

import rx.Observable;

import timber.log.Timber;

public class FavoritesContactsFragment extends EkoFragment {

    @Bind(R.id.favorites_contacts_recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_favorites_contacts;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from getFragmentLayoutRes, and recyclerView is used only after this
        // call returns.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Reads the first stored account through the fragment's Realm; it may be null when there
        // is none.
        AccountDB acc = AccountDBGetter.with().first().get(getRealm());

        Observable<AccountDB> accountDB;
        if (acc != null) {
            Observable<AccountDB> accDB = acc.asObservable();
            // Bound to the lifecycle so that emissions stop when the fragment's lifecycle ends.
            accountDB = accDB.compose(getProvider().bindToLifecycle());
        } else {
            // An empty stream still lets the adapter be built and attached, showing no contacts,
            // while the missing account is logged as an error.
            accountDB = Observable.empty();
            Timber.e(new Exception("Couldn't load favorites contacts"), "Couldn't load favorites contacts");
        }

        FavoritesContactRendererAdapter adapter = new FavoritesContactRendererAdapter(accountDB);
        recyclerView.setAdapter(adapter);
        return root;
    }
}
