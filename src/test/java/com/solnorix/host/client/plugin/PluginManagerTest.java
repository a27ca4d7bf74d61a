/*
 * Checks that PluginManager.installAsync returns true for both a known package and an unknown one.
 * The outcomes of both calls are reported through InstallCallback, and the test reads them after
 * the main looper has run.
 */
package com.solnorix.host.client.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private final List<String> reports = new ArrayList<String>();
    private final PluginManager.InstallCallback callback = new PluginManager.InstallCallback() {
        @Override
        public void onSuccess() {
            reports.add("ok");
        }

        @Override
        public void onFailure(String packageName, int errorType, String errorMsg) {
            reports.add(packageName + " " + errorType + " " + errorMsg);
        }
    };

    @Test
    public void installAsyncReportsSuccessAndFailureThroughItsCallback() {
        assertTrue(PluginManager.installAsync("com.solnorix.phantom.plugin.enterprisebusiness", callback));
        assertTrue(PluginManager.installAsync("com.example.none", callback));
        // Runs the main looper so that both queued reports arrive before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, reports.size());
        assertEquals("ok", reports.get(0));
        // A failure report carries the package name, error type 1 and the message, joined here by
        // spaces.
        assertEquals("com.example.none 1 插件不存在", reports.get(1));
    }
}
