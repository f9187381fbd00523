/*
 * Searches network contacts through v1/user.searchNetworkContacts, 25 per page, turning each reply
 * into a SearchNetworkContactsResult, with paging, caching and the RPC call handled by
 * SearchRequest.
 */
package com.syvavia.search.request;

import com.syvavia.search.model.SearchNetworkContactsResult;

public class SearchNetworkContactsRequest extends SearchRequest<SearchNetworkContactsResult>
{
    protected SearchNetworkContactsRequest(final String query, final int skip)
    {
        super(SearchNetworkContactsResult.class, query, skip);
    }

    @Override protected int getPageSize()
    {
        // This value is also the limit sent with every call and the width of each cache key range.
        return 25;
    }

    @Override protected String getMethod()
    {
        return "v1/user.searchNetworkContacts";
    }

    public static SearchNetworkContactsRequest create(final String query, final int skip)
    {
        return new SearchNetworkContactsRequest(query, skip);
    }
}
