/*
 * Gives plugin code static access to host-side plugin operations. Version queries and downloads
 * use a PluginSdkServiceProxy looked up by the name "PluginSdkService" from
 * CommunicationServiceManager, while the asynchronous install goes through HostServiceClientUtil
 * to the host's "PluginManagerService". No state is kept between calls: each method looks up its
 * service afresh and throws when that lookup returns null. An install answers twice: a synchronous
 * response decides the boolean return value, and a later JSON response is decoded into
 * InstallCallback calls.
 */
package com.solnorix.host.client.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solnorix.host.HostService;
import com.solnorix.host.client.exception.ServiceVersionNotMatchedException;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.host.client.model.RespModel;
import com.solnorix.host.client.utils.HostServiceClientUtil;
import com.solnorix.host.client.utils.JsonUtil;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.ServiceInfo;
import com.solnorix.utils.LogUtils;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理插件的类。
 * <br/>
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    /**
     * Only static methods are offered, so the constructor is private.
     */
    private PluginManager() {
    }

    /**
     * 获取插件的版本名称。
     * <br/>
     *
     * @param packageName 插件的包名。
     * @return 版本名称。
     */
    @Nullable
    public static String getInstalledPluginVersionName(@NonNull String packageName) throws Exception {
        // The proxy is looked up anew on every call, and the method fails with a plain Exception
        // when no such service is registered.
        PluginSdkServiceProxy service = CommunicationServiceManager.getService("PluginSdkService", PluginSdkServiceProxy.class);
        if (service == null) {
            throw new Exception("service is null");
        }
        return service.getInstalledPluginVersionName(packageName);
    }

    /**
     * 获取插件的版本号。
     * <br/>
     *
     * @param packageName 插件的包名。
     * @return 版本号。
     */
    public static int getInstalledPluginVersionCode(@NonNull String packageName) throws Exception {
        PluginSdkServiceProxy service = CommunicationServiceManager.getService("PluginSdkService", PluginSdkServiceProxy.class);
        if (service == null) {
            throw new Exception("service is null");
        }
        return service.getInstalledPluginVersionCode(packageName);
    }

    /**
     * 根据最小的版本号下载插件。
     * <br/>
     * 服务版本低于2时抛出ServiceVersionNotMatchedException。
     *
     * @param packageName 插件的包名
     * @param minVersion  最小的版本号
     */
    public static void downloadPluginByMinExpectVersion(@NonNull String packageName, int minVersion) throws Exception {
        PluginSdkServiceProxy service = CommunicationServiceManager.getService("PluginSdkService", PluginSdkServiceProxy.class);
        if (service == null) {
            throw new Exception("service is null");
        }
        // The proxy must also implement ServiceInfo; the version check depends on this cast.
        int serviceVersion = ((ServiceInfo) service).getServiceVersion();
        if (serviceVersion >= 2) {
            // The observer is empty, so download progress and outcome are ignored, and the method
            // returns as soon as the download has been requested.
            service.downloadPlugin(packageName, minVersion, new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                }
            });
            return;
        }
        // A service at version 1, for example, gives the message "Expected version is 2, but
        // current version 1 ".
        throw new ServiceVersionNotMatchedException(String.format("Expected version is %s, but current version %s ", 2, serviceVersion));
    }

    /**
     * 异步安装插件。
     * <br/>
     *
     * @param packageName 插件的包名。
     * @param callback    回调接口。
     */
    public static boolean installAsync(@NonNull final String packageName, @Nullable final InstallCallback callback) {
        // Any exception from the call or the parse is logged and turned into false, so callers see
        // a failed request rather than an exception.
        try {
            // Operation 0 is sent with the package name; the synchronous reply is cast to String
            // and parsed as RespModel.
            RespModel result = JsonUtil.fromJson(
                    (String) HostServiceClientUtil.callHostService(
                            "PluginManagerService",
                            0,
                            packageName, new HostService.Callback<String>() {
                                @Override
                                public void onData(String response) {
                                    // Without a callback the asynchronous reply is dropped, but
                                    // the install request is still sent.
                                    if (callback == null) {
                                        return;
                                    }
                                    RespModel result = JsonUtil.fromJson(response, RespModel.class);
                                    if (result == null) {
                                        callback.onFailure(packageName, 2, WlqqTaskResult.Status.JSON_ERROR.name());
                                        return;
                                    }
                                    switch (result.status) {
                                        case 0: {
                                            callback.onSuccess();
                                            break;
                                        }
                                        // Status 2 carries a JSON message, and its "errorMsg" is
                                        // passed on with errorType 1; optString yields "" when
                                        // that key is absent.
                                        case 2: {
                                            try {
                                                JSONObject jsonObj = new JSONObject(result.msg);
                                                callback.onFailure(packageName, 1, jsonObj.optString("errorMsg"));
                                            } catch (JSONException e) {
                                                // A message that is not valid JSON is reported as
                                                // errorType 2 with the JSON_ERROR name.
                                                callback.onFailure(packageName, 2, WlqqTaskResult.Status.JSON_ERROR.name());
                                            }
                                            break;
                                        }
                                        default: {
                                            callback.onFailure(packageName, 2, WlqqTaskResult.Status.UNKNOWN_ERROR.name());
                                            break;
                                        }
                                    }
                                }
                            }),
                    RespModel.class);
            // True means only that the host accepted the request; the install outcome arrives
            // later through the callback.
            return result != null && result.status == HostService.Response.OK.status;
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "error call PluginManagerService OP_INSTALL_ASYNC", e);
            return false;
        }
    }

    /**
     * 为插件里Activity创建Intent
     * <br/>
     *
     * @param packageName 插件的包名
     * @param className   插件的Activity类名
     * @return Intent
     * @deprecated 该接口已不再推荐使用
     */
    @Deprecated
    public static final Intent getIntent(String packageName, String className) {
        // The returned Intent targets the host's ActivityHostProxy, and the real plugin Activity
        // travels inside the "origin_intent" extra.
        Intent intent = new Intent().setComponent(new ComponentName(CommunicationServiceManager.getHostPackage(), "com.solnorix.phantom.library.proxy.ActivityHostProxy"));
        intent.putExtra("origin_intent", new Intent().setComponent(new ComponentName(packageName, className)));
        return intent;
    }

    /**
     * 安装插件回调接口。
     */
    public interface InstallCallback {
        void onSuccess();

        /**
         * From installAsync, errorType is 1 when errorMsg comes from the service, and 2 when it is
         * a WlqqTaskResult.Status name such as JSON_ERROR or UNKNOWN_ERROR.
         */
        void onFailure(String packageName, int errorType, String errorMsg);
    }
}
