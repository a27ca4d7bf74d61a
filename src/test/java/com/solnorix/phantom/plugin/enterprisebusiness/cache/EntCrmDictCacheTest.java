/*
 * Tests the singleton dictionary cache against the local StubServer. A first request for type 1 is
 * answered asynchronously through a ResultCallback, while a repeat request is answered
 * synchronously with the same list object. setUp starts the server and clears the singleton before
 * each test, so no list cached by an earlier test can answer a first call. The failure case stops
 * the server for one load and expects an empty list, not null.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EntCrmDictCacheTest {

    @Before
    public void setUp() {
        StubServer.start();
        EntCrmDictCache.clearInstance();
    }

    /** Asks for the enterprise types (type 1) and waits for the answer. */
    private static List<EntCrmDict> loadTypes() throws InterruptedException {
        // An AtomicReference carries the answer out of the callback, which may run on another
        // thread; waitFor polls it until it turns non-null.
        final AtomicReference<List<EntCrmDict>> result = new AtomicReference<>();
        EntCrmDictCache.getInstance().getCrmDicts1(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                result.set(dicts);
            }
        });
        // waitFor gives up after ten seconds without failing, so a null return here means nothing
        // was delivered in time.
        OilSubmitCacheTest.waitFor(result);
        return result.get();
    }

    @Test
    public void loadsADictionaryOnceAndThenServesItFromTheCache() throws InterruptedException {
        List<EntCrmDict> first = loadTypes();
        assertNotNull(first);
        assertFalse(first.isEmpty());
        // types 1 and 4 open with the "不限" entry, id 0
        assertEquals(0L, first.get(0).id);
        assertEquals("不限", first.get(0).dictName);

        // the second call is answered at once, with the same list and no second "不限"
        final AtomicReference<List<EntCrmDict>> second = new AtomicReference<>();
        EntCrmDictCache.getInstance().getCrmDicts1(new ResultCallback<List<EntCrmDict>>() {
            @Override
            public void deliver(List<EntCrmDict> dicts) {
                second.set(dicts);
            }
        });
        // assertSame right after the call, with no waitFor, proves that the cached answer is
        // delivered before getCrmDicts1 returns.
        assertSame(first, second.get());
        // Counting the id 0 entries checks that serving from the cache does not prepend the "不限"
        // entry a second time.
        assertEquals(1, countNoLimit(first));
    }

    @Test
    public void aDictionaryThatCannotBeLoadedIsAnsweredEmpty() throws InterruptedException {
        StubServer.stop();
        List<EntCrmDict> types = loadTypes();
        StubServer.start();
        // String.valueOf turns a null answer into "null", so this check tells an empty list apart
        // from no list at all.
        assertEquals("[]", String.valueOf(types));
    }

    private static int countNoLimit(List<EntCrmDict> dicts) {
        int count = 0;
        for (EntCrmDict dict : dicts) {
            // The entry is recognised by id 0 alone, whatever its name.
            if (dict.id == 0) {
                count++;
            }
        }
        return count;
    }
}
