/*
 * Supplies the chat search flavour of SearchResultsView: an adapter that pages chat matches for a
 * query and draws each SearchMessageData through ChatSearchRenderer, plus the text shown while the
 * query is empty. The four constructors only forward to the matching SearchResultsView ones, so
 * the view can be built in code or inflated from layout XML.
 */
package com.syvavia.search.view;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.syvavia.eko.R;
import com.syvavia.search.adapter.ChatSearchRendererAdapter;
import com.syvavia.search.adapter.SearchRendererAdapter;
import com.syvavia.search.model.SearchMessageData;
import com.syvavia.search.renderer.ChatSearchRenderer;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.RendererBuilder;

public class ChatSearchResultsView extends SearchResultsView
{
    public ChatSearchResultsView(final Context context)
    {
        super(context);
    }

    public ChatSearchResultsView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ChatSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The View constructor that takes defStyleRes exists only from Lollipop, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatSearchResultsView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected SearchRendererAdapter<?> newRendererAdapter(final SpiceManager spiceManager, final String query)
    {
        // The renderer also receives the query, so each adapter built here is tied to one query
        // string.
        RendererBuilder<SearchMessageData> rendererBuilder = new RendererBuilder<SearchMessageData>(new ChatSearchRenderer(query));
        return new ChatSearchRendererAdapter(spiceManager, rendererBuilder, query);
    }

    @Override protected CharSequence getDefaultEmptyQueryText(final Context context)
    {
        return context.getString(R.string.home_search_empty_view);
    }
}
