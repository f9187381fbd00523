/*
 * Supplies the message search flavour of SearchResultsView: an adapter that loads message matches
 * for a query and draws each SearchMessageData with MessageSearchRenderer, plus the empty-query
 * text, which is the same home_search_empty_view string the chat view uses. The constructors only
 * pass through to SearchResultsView, for creation in code or from XML.
 */
package com.syvavia.search.view;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.syvavia.eko.R;
import com.syvavia.search.adapter.MessageSearchRendererAdapter;
import com.syvavia.search.adapter.SearchRendererAdapter;
import com.syvavia.search.model.SearchMessageData;
import com.syvavia.search.renderer.MessageSearchRenderer;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;

public class MessageSearchResultsView extends SearchResultsView
{
    public MessageSearchResultsView(final Context context)
    {
        super(context);
    }

    public MessageSearchResultsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MessageSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires Lollipop because the superclass constructor taking defStyleRes appears at that API
     * level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected SearchRendererAdapter<?> newRendererAdapter(final SpiceManager spiceManager, final String query)
    {
        // The renderer and the adapter are both built around the query passed in, so a fresh pair
        // is made for each query.
        RendererBuilder<SearchMessageData> rendererBuilder = new RendererBuilder<SearchMessageData>(new MessageSearchRenderer(query));
        return new MessageSearchRendererAdapter(spiceManager, rendererBuilder, query);
    }

    @Override protected CharSequence getDefaultEmptyQueryText(final Context context)
    {
        return context.getString(R.string.home_search_empty_view);
    }
}
