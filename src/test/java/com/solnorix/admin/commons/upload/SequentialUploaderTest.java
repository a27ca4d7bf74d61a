/*
 * Checks that SequentialUploader runs its items' upload tasks one after another, keeps going past
 * a failed item, reports only the failures, and on restart retries just the items not yet
 * uploaded. The test expects the first pass to run inside the constructor. FakeUploadTask answers
 * synchronously: it appends the item's "name" parameter to uploadOrder and fails when that name is
 * in failing. Recorder keeps whichever list the uploader hands to onSuccess or onFailure, so the
 * assertions can compare those lists with the items and their url and uploaded fields.
 */
package com.solnorix.admin.commons.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.plugin.admin.commons.task.UploadTask;
import com.solnorix.plugincommons.host.HostProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SequentialUploaderTest {

    /**
     * Names in the order upload was called, shared by every FakeUploadTask. It is cleared before
     * the restart so the second check sees only the retried items.
     */
    private final List<String> uploadOrder = new ArrayList<>();
    /**
     * Names whose upload fails. It must be filled before the uploader is built, because building
     * the uploader already runs the first pass.
     */
    private final List<String> failing = new ArrayList<>();

    /** Answers at once: fails for names in {@code failing}, otherwise gives "url-<name>". */
    private class FakeUploadTask extends UploadTask {
        FakeUploadTask(Activity activity) {
            super(activity, new HostProvider.HostType("EAPP"), "/mobile/image/upload");
        }

        @Override
        public void upload(ResultCallback<String> callback, Map<String, Object> params) {
            // The params map given to UploadItem is what arrives here, so the name put in by
            // item() picks the outcome.
            String name = (String) params.get("name");
            uploadOrder.add(name);
            if (failing.contains(name)) {
                callback.onFailure("fail");
            } else {
                callback.onSuccess("url-" + name);
            }
        }
    }

    private static class Recorder extends SequentialUploader<UploadItem> {
        /**
         * Both stay null until their callback fires. The test uses the null succeeded list to show
         * that onSuccess is not called after a pass that had a failure.
         */
        List<UploadItem> succeeded;
        List<UploadItem> failed;

        Recorder(Activity activity, List<UploadItem> items) {
            super(activity, items);
        }

        @Override
        public void onSuccess(List<UploadItem> data) {
            succeeded = data;
        }

        @Override
        public void onFailure(List<UploadItem> data) {
            failed = data;
        }
    }

    private UploadItem item(Activity activity, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // Each item gets its own task instance, but all of them write to the same test lists.
        return new UploadItem<>(params, new FakeUploadTask(activity));
    }

    @Test
    public void uploadsInOrderReportsFailuresAndRetriesOnlyThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadItem a = item(activity, "a");
        UploadItem b = item(activity, "b");
        UploadItem c = item(activity, "c");
        failing.add("b");

        // A failed item does not stop the pass: every item is tried, then only the failed ones are reported.
        Recorder uploader = new Recorder(activity, Arrays.asList(a, b, c));
        assertEquals(Arrays.asList("a", "b", "c"), uploadOrder);
        assertEquals(Arrays.asList(b), uploader.failed);
        assertNull(uploader.succeeded);
        assertEquals("url-a", a.url);
        assertFalse(b.uploaded);
        assertNull(b.url);
        assertEquals("url-c", c.url);

        // A restart retries only what is not uploaded yet and then reports the whole list.
        failing.clear();
        uploadOrder.clear();
        // With failing cleared, only b is tried again and succeeds. onSuccess then receives all
        // three items, so uploadOrder is ["b"] while succeeded has size 3.
        uploader.restart();
        assertEquals(Arrays.asList("b"), uploadOrder);
        assertTrue(b.uploaded);
        assertEquals("url-b", b.url);
        assertEquals(3, uploader.succeeded.size());
        // assertSame shows that the success list holds the same item objects, in the order they
        // were given.
        assertSame(a, uploader.succeeded.get(0));
    }
}
