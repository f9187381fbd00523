/*
 * Supplies the contact flavour of SearchResultsView: for each query it builds an adapter that
 * loads matching contacts and draws them through ContactRenderer, and it gives the hint shown
 * while the query is empty. The constructors forward unchanged to SearchResultsView, so the view
 * can be created in code or from XML.
 */
package com.syvavia.search.view;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.syvavia.contacts.model.Contact;
import com.syvavia.contacts.renderer.ContactRenderer;
import com.syvavia.eko.R;
import com.syvavia.search.adapter.ContactSearchRendererAdapter;
import com.syvavia.search.adapter.SearchRendererAdapter;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;

public class ContactSearchResultsView extends SearchResultsView
{
    public ContactSearchResultsView(final Context context)
    {
        super(context);
    }

    public ContactSearchResultsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContactSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The View constructor taking defStyleRes exists only from Lollipop onward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected SearchRendererAdapter<?> newRendererAdapter(final SpiceManager spiceManager, final String query)
    {
        // Both the renderer and the adapter take the query, so each adapter made here serves
        // exactly one query.
        ContactRenderer contactRenderer = new ContactRenderer(query);
        RendererBuilder<Contact> rendererBuilder = new RendererBuilder<Contact>(contactRenderer);
        return new ContactSearchRendererAdapter(spiceManager, rendererBuilder, query);
    }

    @Override protected CharSequence getDefaultEmptyQueryText(final Context context)
    {
        return context.getString(R.string.contact_search_empty_query);
    }
}
