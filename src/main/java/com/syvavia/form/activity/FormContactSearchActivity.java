/*
 * Contact picker for forms. As the user types, the list switches between a placeholder adapter for
 * an empty query and a fresh query-bound adapter for any other text. Picking a contact hands its
 * user id back to the caller and closes the screen. Both adapters share one SpiceManager, which is
 * started in onStart.
 */
package com.syvavia.form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.syvavia.common.service.RpcService;
import com.syvavia.contacts.model.Contact;
import com.syvavia.eko.R;
import com.syvavia.form.renderer.FormContactRenderer;
import com.syvavia.search.adapter.ContactSearchRendererAdapter;
import com.syvavia.search.view.SearchActivity;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;

import timber.log.Timber;

public class FormContactSearchActivity extends SearchActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter placeholderAdapter;
    private final SpiceManager spiceManager = new SpiceManager(RpcService.class);

    @Bind(R.id.contact_search_recycler_view)
    RecyclerView recyclerView;

    @Override
    protected int getActivityLayoutRes() {
        return R.layout.activity_form_contact_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // recyclerView is dereferenced here, so it must already be bound when super.onCreate
        // returns.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RendererBuilder<Contact> builder = new RendererBuilder<>(new FormContactRenderer());
        // Built once and reused, but it is only attached from onQueryTextChange when the query is
        // empty, not here on create.
        placeholderAdapter = new ContactSearchRendererAdapter(spiceManager, builder);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSpiceManager(spiceManager);
    }

    private void showContactPlaceholder() {
        recyclerView.setAdapter(placeholderAdapter);
    }

    public void showSearchResult(String query) {
        // A new renderer and adapter are made for every non-empty query, so each keystroke
        // replaces the previous result list.
        FormContactRenderer renderer = new FormContactRenderer(this, query);
        RendererBuilder<Contact> formRenderBuilder = new RendererBuilder<>(renderer);
        ContactSearchRendererAdapter adapter = new ContactSearchRendererAdapter(spiceManager, formRenderBuilder, query);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onQueryTextChange(String query) {
        Timber.i("%s: search: %s", getClass().getSimpleName(), query);
        // TextUtils.isEmpty is true for both null and "", so either shows the placeholder; a
        // single space still counts as a query.
        if(TextUtils.isEmpty(query)){
            showContactPlaceholder();
        }else {
            showSearchResult(query);
        }
    }

    /**
     * Returns RESULT_OK with the id under the "userId" extra, then finishes so the caller's result
     * callback runs.
     */
    public void setResult(String userId) {
        Intent intent = new Intent().putExtra("userId", userId);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
