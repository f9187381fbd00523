/*
 * Renders the account's contacts with ContactRenderer and refills its list whenever the account
 * observable emits. It starts with an empty list, so it shows nothing until the first account
 * arrives.
 */
package com.syvavia.contacts.adapter;

import com.syvavia.Models.AccountDB;
import com.syvavia.common.rx.BaseObserver;
import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.renderer.ContactRenderer;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import rx.Observable;

public class FavoritesContactRendererAdapter
        extends RVRendererAdapter<Contact> {

    public FavoritesContactRendererAdapter(Observable<AccountDB> account) {

        // The renderer builder uses one ContactRenderer prototype for every row.
        super(new RendererBuilder<>(new ContactRenderer()),
                new ListAdapteeCollection());

        // Subscribing in the constructor means the stream starts as soon as the adapter is built.
        account.subscribe(new BaseObserver<AccountDB>() {
            @Override
            public void onNext(AccountDB acc) {
                AdapteeCollection<Contact> collection = getCollection();
                // Clearing first makes each emission replace the list rather than add to it.
                collection.clear();
                collection.addAll(acc.getContacts());
                notifyDataSetChanged();
            }
        });
    }
}
