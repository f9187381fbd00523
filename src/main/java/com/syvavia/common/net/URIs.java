package com.syvavia.common.net;

import android.text.TextUtils;

import com.google.common.base.Strings;

import java.net.URI;
import java.net.URISyntaxException;

public class URIs {

    /**
     * Parses the string first, so a malformed URI throws URISyntaxException before anything is
     * appended.
     */
    public static URI appendQuery(String uri, String name, String value) throws URISyntaxException{
        return appendQuery(new URI(uri), name, value);
    }

    public static URI appendQuery(URI uri, String name, String value) throws URISyntaxException {
        String oldQuery = Strings.nullToEmpty(uri.getQuery());
        // Adds "&" only after an existing query: "a=1" plus b,2 gives "a=1&b=2", and no query
        // gives "b=2".
        String newQuery = oldQuery +
                (TextUtils.isEmpty(oldQuery) ? "" : "&") +
                name + "=" + value;
        // Scheme, authority, path and fragment are carried over unchanged.
        return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), newQuery, uri.getFragment());
    }


}
