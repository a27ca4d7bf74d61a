package com.solnorix.plugin.admin.commons.task;

import android.app.Activity;
import android.util.Base64;

import com.solnorix.admin.commons.callback.ResultCallback;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugincommons.host.HostProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file through the dispatch endpoint and hands on the URL the server keeps it under.
 * <br/>
 * The params carry "file" = "file://&lt;abs path&gt;" and the other fields; the file itself is sent in
 * the params as "fileName" (its name) and "fileData" (its bytes, base64). The server answers the
 * URL as the content.
 */
public class UploadTask extends ProgressTask<String> {

    /**
     * Set by upload before execute and used by the result handlers, so the task must be started
     * through upload.
     */
    private ResultCallback<String> callback;

    public UploadTask(Activity activity, HostProvider.HostType module, String path) {
        super(activity, module, path, null, String.class);
    }

    public void upload(ResultCallback<String> callback, Map<String, Object> params) {
        this.callback = callback;
        // A missing "file" entry becomes the text "null", which then fails to open.
        String file = String.valueOf(params.get("file"));
        File source = new File(file.startsWith("file://") ? file.substring("file://".length()) : file);
        byte[] bytes;
        try {
            bytes = readBytes(new FileInputStream(source));
        } catch (IOException e) {
            // A missing file also lands here as an IOException, and the task is never executed.
            callback.onFailure("读取文件失败");
            return;
        }
        // Copy, so the caller's map gets no fileName or fileData. "file" is still sent.
        Map<String, Object> taskParams = new HashMap<String, Object>(params);
        taskParams.put("fileName", source.getName());
        // NO_WRAP keeps the text on one line. Base64 grows the size by 4/3, so 3 MB of file
        // becomes 4 MB of text.
        taskParams.put("fileData", Base64.encodeToString(bytes, Base64.NO_WRAP));
        setTaskParams(taskParams);
        execute();
    }

    @Override
    public void onSuccess(String url) {
        super.onSuccess(url);
        // The base handling runs first, then the caller gets the URL.
        callback.onSuccess(url);
    }

    @Override
    public void onFailure(WlqqTaskResult.Status status, String message) {
        super.onFailure(status, message);
        callback.onFailure(message);
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // errorCode is dropped; only the message reaches the callback.
        callback.onFailure(errorMessage);
    }
}
