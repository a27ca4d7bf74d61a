package com.solnorix.plugin.admin.commons.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.plugincommons.host.HostProvider;
import com.solnorix.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    /**
     * JUnit makes a new test-class instance for each test, so both references start empty in every
     * test.
     */
    private final AtomicReference<String> url = new AtomicReference<String>();
    private final AtomicReference<String> failure = new AtomicReference<String>();
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            url.set(data);
        }

        @Override
        public void onFailure(String data) {
            failure.set(data);
        }
    };

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static Map<String, Object> params(File file) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", "file://" + file.getAbsolutePath());
        params.put("type", "businessLicense");
        return params;
    }

    @Test
    public void uploadedFileIsServedBackUnderTheAnsweredUrl() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "license.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        new UploadTask(null, new HostProvider.HostType("EAPP"), "/mobile/image/upload").upload(callback, params(file));
        ProgressTaskTest.waitFor(url);

        // The answered URL must point at StubServer on port 18085 under /files/, so the download
        // below reads from the same stub.
        assertTrue(url.get().startsWith("http://127.0.0.1:18085/files/"));
        InputStream in = new URL(url.get()).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        int b;
        // Reads one byte at a time until read returns -1 at end of stream.
        while ((b = in.read()) != -1) {
            served.write(b);
        }
        in.close();
        assertArrayEquals(bytes, served.toByteArray());
    }

    @Test
    public void missingFileFailsWithoutARequest() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
        new UploadTask(null, new HostProvider.HostType("EAPP"), "/mobile/image/upload").upload(callback, params(missing));

        // There is no waitFor here, so the failure must already be set when upload returns, which
        // shows the missing file is caught before any request.
        assertEquals("读取文件失败", failure.get());
    }
}
