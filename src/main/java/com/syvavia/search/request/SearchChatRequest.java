/*
 * Searches chats through the v1/group.searchChat RPC in pages of 25, parsing each reply into a
 * SearchMessageResult.
 */
package com.syvavia.search.request;

import com.syvavia.search.model.SearchMessageResult;

public class SearchChatRequest extends SearchRequest<SearchMessageResult>
{
    protected SearchChatRequest(final String query, final int skip)
    {
        super(SearchMessageResult.class, query, skip);
    }

    @Override protected int getPageSize()
    {
        // The base constructor reads this before this class's constructor runs, so it must stay a
        // constant.
        return 25;
    }

    @Override protected String getMethod()
    {
        return "v1/group.searchChat";
    }

    public static SearchChatRequest create(final String query, final int skip)
    {
        return new SearchChatRequest(query, skip);
    }
}
