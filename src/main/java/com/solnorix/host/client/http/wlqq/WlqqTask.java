/*
 * Runs one form-encoded POST to the host's dispatch endpoint and turns the reply into a listener
 * call. execute builds the form on the calling thread, sends it on a shared daemon thread pool,
 * and posts the outcome to the main looper. There deliver routes OK to onSuccess, a server ERROR
 * to onError and every other status to onFailure. The listener and params must be set before
 * execute; subclasses supply only the plug-in id and version.
 */
package com.solnorix.host.client.http.wlqq;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.json.JsonUtils;
import com.solnorix.plugin.admin.commons.osgi.AdminHostService;
import com.solnorix.plugincommons.auth.ResultSessionModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A request through the host's dispatch endpoint.
 * <br/>
 * execute() POSTs the form fields productCode, path, params (a JSON object whose values are all
 * strings; maps, lists and arrays are given as JSON), sid and st (when needSession and the host has
 * a session) and pluginId / pluginVersionName / pluginVersionCode to host + dispatchPath, off the
 * main thread. The answer envelope (see WlqqTaskResult) is parsed, its content parsed into the
 * response type, and the listener is called on the main thread.
 */
public abstract class WlqqTask<T> {

    /**
     * Cached pool shared by all tasks: idle threads are reused, new ones are started when all are
     * busy, and as daemons they do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WlqqTask");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Used only to turn map, collection and array parameter values into JSON text.
     */
    private static final Gson gson = new Gson();

    private final String host;
    private final String productCode;
    private final String path;
    /**
     * Read by buildForm when execute runs, so replacing it afterwards does not affect a request
     * already started.
     */
    private Map<String, Object> params;
    private final boolean needSession;
    private final String dispatchPath;
    private final Type responseType;
    /**
     * May stay null, in which case deliver drops the result.
     */
    private WlqqTaskListener<T> taskListener;

    /**
     * Of the flags only needSession is used here; the others, and extra, are kept by the callers'
     * constructor form.
     */
    public WlqqTask(String host, String productCode, String path, Map<String, Object> params,
                    boolean needSession, boolean flag2, boolean flag3, String dispatchPath,
                    boolean flag4, boolean flag5, Object extra, Type responseType) {
        this.host = host;
        this.productCode = productCode;
        this.path = path;
        this.params = params;
        this.needSession = needSession;
        this.dispatchPath = dispatchPath;
        this.responseType = responseType;
    }

    public void setTaskListener(WlqqTaskListener<T> taskListener) {
        this.taskListener = taskListener;
    }

    public void setTaskParams(Map<String, Object> params) {
        this.params = params;
    }

    public abstract String getPluginApplicationId();

    public abstract String getPluginVersionName();

    public abstract int getPluginVersionCode();

    public void execute() {
        // Joined with no separator added, so the slash between them must come from one of the two
        // strings.
        final String url = host + dispatchPath;
        // The form, including the session lookup, is built on the caller's thread before the
        // request is queued.
        final String form = buildForm();
        // Bound to the main looper, so the result arrives on the main thread whichever thread
        // called execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Network, HTTP and parsing problems come back as a result status rather than as
                // an exception.
                final WlqqTaskResult<T> result = post(url, form);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
    }

    private String buildForm() {
        JsonObject json = new JsonObject();
        // A null map still sends params, as the empty JSON object {}.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // A null value drops its key, so the key is absent rather than sent as null.
                if (value == null) {
                    continue;
                }
                // Nested structures go in as JSON text, so a list [1,2] becomes the string "[1,2]"
                // inside params. Other values go through String.valueOf, so 5 becomes "5".
                if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
                    json.addProperty(entry.getKey(), gson.toJson(value));
                } else {
                    json.addProperty(entry.getKey(), String.valueOf(value));
                }
            }
        }
        StringBuilder form = new StringBuilder();
        appendField(form, "productCode", productCode);
        appendField(form, "path", path);
        appendField(form, "params", json.toString());
        // Without a stored session, the request goes out without sid and st instead of failing.
        if (needSession) {
            ResultSessionModel session = AdminHostService.getInstance().getSession();
            if (session != null) {
                appendField(form, "sid", session.getSid());
                appendField(form, "st", session.getSt());
            }
        }
        appendField(form, "pluginId", getPluginApplicationId());
        appendField(form, "pluginVersionName", getPluginVersionName());
        // An int, so this field is always present, while appendField skips the others when they
        // are null.
        appendField(form, "pluginVersionCode", String.valueOf(getPluginVersionCode()));
        return form.toString();
    }

    private static void appendField(StringBuilder form, String name, String value) {
        // A null value leaves out the field name as well.
        if (value == null) {
            return;
        }
        try {
            // The separator goes before every field except the first, so skipped fields never
            // leave a doubled or trailing &.
            if (form.length() > 0) {
                form.append('&');
            }
            // Only the value is encoded, because the names are fixed ASCII literals. For example,
            // path a/b becomes path=a%2Fb.
            form.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private WlqqTaskResult<T> post(String url, String form) {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are in milliseconds: 10 s to connect and 30 s between reads. Hitting either
            // raises an IOException, reported as NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Reading the status code sends the request and waits for the reply headers.
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes HTTP_ERROR with the
            // code in the message, for example 500.
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return new WlqqTaskResult<T>(WlqqTaskResult.Status.HTTP_ERROR, null, null, "服务器错误(" + code + ")");
            }
            body = new String(readBytes(connection.getInputStream()), "UTF-8");
            connection.disconnect();
        } catch (IOException e) {
            // Connection, write and read failures all land here, and no body is parsed.
            return new WlqqTaskResult<T>(WlqqTaskResult.Status.NETWORK_ERROR, null, null, "网络连接失败");
        }
        // Kept apart from the I/O try, so a malformed body reports JSON_ERROR rather than
        // NETWORK_ERROR. For example, a missing status field makes envelope.get return null, and
        // getAsString then throws into this catch.
        try {
            return parse(body);
        } catch (RuntimeException e) {
            return new WlqqTaskResult<T>(WlqqTaskResult.Status.JSON_ERROR, null, null, "数据解析失败");
        }
    }

    private WlqqTaskResult<T> parse(String body) {
        // Throws when the body is not a JSON object, which the caller turns into JSON_ERROR.
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String status = envelope.get("status").getAsString();
        // Checked first. The server's code and message pass through stringOf, so numeric and
        // string codes both arrive as text.
        if (WlqqTaskResult.STATUS_ERROR.equals(status)) {
            return new WlqqTaskResult<T>(WlqqTaskResult.Status.ERROR, null,
                    stringOf(envelope.get("errorCode")), stringOf(envelope.get("errorMsg")));
        }
        // The comparison is case-sensitive, so any other status string, "ok" included, becomes
        // UNKNOWN_ERROR.
        if (!WlqqTaskResult.STATUS_OK.equals(status)) {
            return new WlqqTaskResult<T>(WlqqTaskResult.Status.UNKNOWN_ERROR, null, null, "未知的返回状态");
        }
        // An object or array is written back out as text, and a JSON string is unwrapped, so
        // either shape reaches the parser as JSON text.
        String text = stringOf(envelope.get("content"));
        T content = JsonUtils.getInstance().fromJson(text, responseType);
        // JsonUtils answers null both for a JSON null and for text it cannot parse
        if (content == null && text != null && !text.isEmpty() && !Void.class.equals(responseType)) {
            return new WlqqTaskResult<T>(WlqqTaskResult.Status.JSON_ERROR, null, null, "数据解析失败");
        }
        return new WlqqTaskResult<T>(WlqqTaskResult.Status.OK, content, null, null);
    }

    /** A JSON string as its text, other JSON as written, JSON null as null. */
    private static String stringOf(JsonElement element) {
        // A missing field and an explicit JSON null are treated alike.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /** Reads the stream to its end and closes it. */
    protected static byte[] readBytes(InputStream in) throws IOException {
        // The finally closes the stream even when a read throws, and the exception still reaches
        // the caller.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void deliver(WlqqTaskResult<T> result) {
        // With no listener, the result is discarded although the request was still made.
        if (taskListener == null) {
            return;
        }
        if (result.status == WlqqTaskResult.Status.OK) {
            taskListener.onSuccess(result.content);
        } else if (result.status == WlqqTaskResult.Status.ERROR) {
            taskListener.onError(result.errorCode, result.message);
        } else {
            // NETWORK_ERROR, HTTP_ERROR, JSON_ERROR and UNKNOWN_ERROR all arrive here with their
            // status.
            taskListener.onFailure(result.status, result.message);
        }
    }
}
