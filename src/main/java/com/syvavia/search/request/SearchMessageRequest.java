/*
 * Searches messages through the v1/message.search RPC in pages of 25, parsing each reply into a
 * SearchMessageResult just as the chat search does.
 */
package com.syvavia.search.request;

import com.syvavia.search.model.SearchMessageResult;

public class SearchMessageRequest extends SearchRequest<SearchMessageResult>
{
    protected SearchMessageRequest(final String query, final int skip)
    {
        super(SearchMessageResult.class, query, skip);
    }

    @Override protected int getPageSize()
    {
        return 25;
    }

    @Override protected String getMethod()
    {
        return "v1/message.search";
    }

    /**
     * Factory over the protected constructor; skip is the absolute offset of the first wanted
     * item.
     */
    public static SearchMessageRequest create(final String query, final int skip)
    {
        return new SearchMessageRequest(query, skip);
    }
}
