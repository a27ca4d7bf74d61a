/*
 * Checks UrlUtils. appendQueryParams percent-encodes each value and adds the pairs after an
 * existing query, joined by &, in the map's order. It returns an empty, null or parameter-less
 * input unchanged. urlEncode escapes every reserved character of the whole string.
 */
package com.solnorix.admin.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void appendsEncodedParamsAndKeepsAnExistingQuery() {
        // LinkedHashMap fixes the order as name then id, which the expected string depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "物流 a&b");
        params.put("id", "7");
        // The existing x=1 is kept and the new pairs follow with &. A space becomes %20 here,
        // whereas urlEncode turns it into +.
        assertEquals("http://h/p?x=1&name=%E7%89%A9%E6%B5%81%20a%26b&id=7",
                UrlUtils.appendQueryParams("http://h/p?x=1", params));
    }

    @Test
    public void emptyUrlOrParamsComeBackUnchanged() {
        Map<String, String> params = new HashMap<>();
        params.put("a", "1");
        // Both an empty map and a null map leave the URL unchanged, as does an empty or null URL
        // below.
        assertEquals("http://h/p", UrlUtils.appendQueryParams("http://h/p", new HashMap<String, String>()));
        assertEquals("http://h/p", UrlUtils.appendQueryParams("http://h/p", null));
        assertEquals("", UrlUtils.appendQueryParams("", params));
        assertNull(UrlUtils.appendQueryParams(null, params));
    }

    @Test
    public void urlEncodeEscapesTheWholeString() {
        assertEquals("http%3A%2F%2Fh%2Fp%3Fa%3D1+2", UrlUtils.urlEncode("http://h/p?a=1 2"));
    }
}
