/*
 * Appends one percent-encoded name=value pair to a URI's query, then rebuilds the URI from its raw
 * scheme, authority, path and fragment. The String overload parses the input first, so malformed
 * input throws URISyntaxException.
 */
package com.syvavia.common.net;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Strings;

import java.net.URI;
import java.net.URISyntaxException;

public class URIs {

    public static URI appendQuery(String uri, String name, String value) throws URISyntaxException{
        return appendQuery(new URI(uri), name, value);
    }

    public static URI appendQuery(URI uri, String name, String value) throws URISyntaxException {
        String oldQuery = Strings.nullToEmpty(uri.getRawQuery());
        String newQuery = oldQuery +
                (TextUtils.isEmpty(oldQuery) ? "" : "&") +
                Uri.encode(name) + "=" + Uri.encode(value);
        StringBuilder sb = new StringBuilder();
        if (uri.getScheme() != null) sb.append(uri.getScheme()).append(':');
        if (uri.getRawAuthority() != null) sb.append("//").append(uri.getRawAuthority());
        sb.append(Strings.nullToEmpty(uri.getRawPath())).append('?').append(newQuery);
        if (uri.getRawFragment() != null) sb.append('#').append(uri.getRawFragment());
        return new URI(sb.toString());
    }


}
