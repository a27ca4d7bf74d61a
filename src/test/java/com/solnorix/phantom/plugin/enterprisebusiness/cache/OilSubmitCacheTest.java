/*
 * Tests the singleton oil submission cache against the StubServer: the status map is keyed by each
 * status's id and kept for later calls, dictionary lists come back filtered by the requested type,
 * and a failed load is answered with null. The class also holds waitFor, the polling helper that
 * EntCrmDictCacheTest uses too. setUp only starts the server and does not reset the singleton, so
 * the failure test clears the instance itself before stopping the server.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OilSubmitCacheTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * Advances the main looper in 50 ms steps, so callbacks posted to the main thread can run, and
     * sleeps 20 ms between steps so background work gets real time. It stops after ten seconds
     * without failing and leaves the caller's assertions to report a missing answer.
     */
    static void waitFor(AtomicReference<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void mapsEachStatusByItsIdAndKeepsTheMap() throws InterruptedException {
        final AtomicReference<Map<Integer, OilSubmitStatus>> statuses = new AtomicReference<>();
        ResultCallback<Map<Integer, OilSubmitStatus>> callback = new ResultCallback<Map<Integer, OilSubmitStatus>>() {
            @Override
            public void deliver(Map<Integer, OilSubmitStatus> result) {
                statuses.set(result);
            }
        };
        // no activity: no progress dialog
        OilSubmitCache.getInstance().getStatusMap(null, callback);
        // The call above passes a null activity, so no progress dialog is shown while the statuses
        // load.
        waitFor(statuses);

        Map<Integer, OilSubmitStatus> map = statuses.get();
        assertNotNull(map);
        assertFalse(map.isEmpty());
        for (Map.Entry<Integer, OilSubmitStatus> entry : map.entrySet()) {
            // Every key must equal the id of the status stored under it.
            assertEquals(entry.getKey().intValue(), entry.getValue().id);
        }
        // the next call is answered from the cache at once
        statuses.set(null);
        // The reference was cleared just before, so the assertSame below passes only if this call
        // delivers again, and does so before it returns.
        OilSubmitCache.getInstance().getStatusMap(null, callback);
        assertSame(map, statuses.get());
    }

    @Test
    public void servesEachDictionaryTypeOnItsOwn() throws InterruptedException {
        final AtomicReference<List<OilSubmitDic>> brands = new AtomicReference<>();
        OilSubmitCache.getInstance().getDicts(10, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> result) {
                brands.set(result);
            }
        });
        waitFor(brands);

        assertFalse(brands.get().isEmpty());
        for (OilSubmitDic dic : brands.get()) {
            // Every entry returned must carry type 10, the type that was asked for.
            assertEquals(10, dic.type);
        }
    }

    @Test
    public void dictionariesThatCannotBeLoadedAreAnsweredWithNull() throws InterruptedException {
        // Clears the singleton, so a dictionary cached by an earlier test cannot answer this
        // request without a load.
        ReflectionHelpers.setStaticField(OilSubmitCache.class, "instance", null);
        StubServer.stop();
        final AtomicReference<String> answer = new AtomicReference<>();
        OilSubmitCache.getInstance().getDicts(8, new ResultCallback<List<OilSubmitDic>>() {
            @Override
            public void deliver(List<OilSubmitDic> result) {
                // Storing String.valueOf(result) turns a null answer into "null", so the reference
                // becomes non-null and waitFor can stop even when the answer itself is null.
                answer.set(String.valueOf(result));
            }
        });
        waitFor(answer);
        StubServer.start();
        assertEquals("null", answer.get());
    }
}
