/*
 * Checks that URIs.appendQuery adds one key=value pair to a URI, either starting its query or
 * extending the one it has, and throws on input that does not parse.
 */
package com.syvavia.common.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URISyntaxException;

/** The one-shot access token of the web sign-up (A8) rides on the stream URL's query. */
@RunWith(RobolectricTestRunner.class)
public class URIsTest {

    @Test
    public void appendsAfterAnExistingQueryOrStartsOne() throws Exception {
        // With no query yet, the pair follows a new question mark directly after the authority.
        assertEquals("ws://host:9000?eko-access-token=abc",
                URIs.appendQuery("ws://host:9000", "eko-access-token", "abc").toString());
        // An existing query gets the pair after an ampersand, and the fragment stays at the end.
        assertEquals("ws://host:9000/p?a=1&eko-access-token=abc#f",
                URIs.appendQuery("ws://host:9000/p?a=1#f", "eko-access-token", "abc").toString());
    }

    @Test(expected = URISyntaxException.class)
    public void malformedUriThrowsBeforeAppending() throws Exception {
        // The space in the path is not a legal URI character, so the call throws
        // URISyntaxException instead of returning a URI.
        URIs.appendQuery("ws://host:9000/a b", "k", "v");
    }
}
