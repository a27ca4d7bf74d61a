/*
 * Each test starts StubServer and runs an anonymous ProgressTask subclass against host type STARK
 * with a path and parameters. The overridden callback calls super and then stores its argument in
 * an AtomicReference. waitFor then pumps the main looper until that reference is set, and the test
 * asserts on it. tearDown hands null to DnsHostManager.setHosts after every test, because
 * serverNotListeningReachesOnFailure points STARK at a dead port.
 */
package com.solnorix.plugin.admin.commons.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugincommons.host.HostProvider;
import com.solnorix.plugincommons.host.dns.DnsHostManager;
import com.solnorix.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ProgressTaskTest {

    /**
     * Target type of the typed answer; the tests read id, dictType and dictName of the first
     * entry.
     */
    static class Dict {
        long id;
        int dictType;
        String dictName;
    }

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        DnsHostManager.getInstance().setHosts(null);
    }

    /**
     * Polls every 10 ms for at most 10000 ms until the reference holds a value. On timeout it
     * returns quietly, and the caller's assertions then fail on null. It is static and
     * package-visible because UploadTaskTest reuses it.
     */
    static void waitFor(AtomicReference<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // The test itself runs on the main thread, so callbacks posted to the main looper run
            // only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, Object> entId(long id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("entId", id);
        return params;
    }

    @Test
    public void answerOfTheServerComesBackTyped() throws InterruptedException {
        final AtomicReference<List<Dict>> result = new AtomicReference<List<Dict>>();
        // The anonymous TypeToken keeps the generic type List<Dict> at run time, which List.class
        // cannot express.
        new ProgressTask<List<Dict>>(new HostProvider.HostType("STARK"), "/mobile/dict/2", null,
                new TypeToken<List<Dict>>() {
                }.getType()) {
            @Override
            public void onSuccess(List<Dict> dicts) {
                super.onSuccess(dicts);
                result.set(dicts);
            }
        }.execute();
        waitFor(result);

        assertEquals(4, result.get().size());
        assertEquals(201, result.get().get(0).id);
        assertEquals(2, result.get().get(0).dictType);
        assertEquals("老板", result.get().get(0).dictName);
    }

    @Test
    public void serverErrorReachesOnErrorAndIsShown() throws InterruptedException {
        final AtomicReference<String> code = new AtomicReference<String>();
        Map<String, Object> params = entId(9);
        // Per the assertions below, StubServer answers entId 9 with bizCode 713 with the error
        // code ENT_NOT_FOUND and the message 企业不存在.
        params.put("bizCode", "713");
        new ProgressTask<Object>(new HostProvider.HostType("STARK"), "/mobile/ent/biz/add", params, Object.class) {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Calling super matters: the toast text asserted below can only come from the base
                // onError.
                super.onError(errorCode, errorMessage);
                code.set(errorCode);
            }
        }.execute();
        waitFor(code);

        assertEquals("ENT_NOT_FOUND", code.get());
        assertEquals("企业不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverNotListeningReachesOnFailure() throws InterruptedException {
        // Nothing listens on port 1 of the loopback address, so the task is expected to end in
        // onFailure with NETWORK_ERROR rather than in onError with a server code.
        DnsHostManager.getInstance().setHosts(Collections.singletonMap("STARK", "http://127.0.0.1:1"));
        final AtomicReference<WlqqTaskResult.Status> status = new AtomicReference<WlqqTaskResult.Status>();
        new ProgressTask<Object>(new HostProvider.HostType("STARK"), "/mobile/ent/detail", entId(1001), Object.class) {
            @Override
            public void onFailure(WlqqTaskResult.Status s, String message) {
                super.onFailure(s, message);
                status.set(s);
            }
        }.execute();
        waitFor(status);

        assertEquals(WlqqTaskResult.Status.NETWORK_ERROR, status.get());
    }
}
