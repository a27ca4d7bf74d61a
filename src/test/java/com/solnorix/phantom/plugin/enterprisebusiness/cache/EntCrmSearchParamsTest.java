/*
 * Tests the singleton that holds the enterprise search state: a search history capped at three
 * words, newest first, and the chosen filters turned into a query map by buildQueryParams. setUp
 * clears the instance, so history and selections from one test cannot leak into the next. Within a
 * test the selections accumulate, so each assertion depends on every addSelectedDict and
 * setSearchKey made before it.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntCrmSearchParamsTest {

    @Before
    public void setUp() {
        EntCrmSearchParams.clearInstance();
    }

    private static List<String> names(List<EntCrmDict> dicts) {
        List<String> names = new ArrayList<>();
        for (EntCrmDict dict : dicts) {
            names.add(dict.dictName);
        }
        return names;
    }

    /**
     * Builds a dictionary entry carrying only an id; dictName stays unset, which is enough because
     * the entTypes value is built from ids.
     */
    private static EntCrmDict type(long id) {
        EntCrmDict dict = new EntCrmDict();
        dict.id = id;
        return dict;
    }

    @Test
    public void historyKeepsTheThreeNewestWordsUntilCleared() {
        EntCrmSearchParams params = EntCrmSearchParams.getInstance();
        params.saveSearchHistory("物流");
        params.saveSearchHistory("货运");
        params.saveSearchHistory("快递");
        params.saveSearchHistory("仓储");

        // Four words are saved and three kept: the first, "物流", drops out, and the rest come back
        // newest first.
        assertEquals("[仓储, 快递, 货运]", names(params.loadSearchHistory()).toString());

        params.clearSearchHistory();
        assertTrue(params.loadSearchHistory().isEmpty());
    }

    @Test
    public void queryParamsFollowTheFilters() {
        EntCrmSearchParams params = EntCrmSearchParams.getInstance();
        params.addSelectedDict(type(3));
        params.addSelectedDict(type(5));
        // Ids are joined with commas in the order they were added, so 3 then 5 gives "3,5".
        assertEquals("3,5", params.buildQueryParams(1, 30.1, 120.2).get("entTypes"));

        // the "不限" entry (id 0) cancels the type filter
        params.addSelectedDict(type(0));
        // The earlier selections of 3 and 5 are still held, yet adding id 0 removes the entTypes
        // key entirely.
        assertFalse(params.buildQueryParams(1, 30.1, 120.2).containsKey("entTypes"));

        // a typed key replaces every other filter
        params.setSearchKey("物流");
        // Page 2 is passed here so the assertion below shows that the first argument comes back
        // under "pn".
        Map<String, Object> query = params.buildQueryParams(2, 30.1, 120.2);
        assertEquals("物流", query.get("searchKey"));
        assertEquals(2, query.get("pn"));
        assertFalse(query.containsKey("entTypes"));
    }
}
