/*
 * Wraps the host app's services for the plugin, each looked up by name through
 * CommunicationServiceManager. Several getters go through callHostService. It sends a service
 * name, a numeric method code and a string parameter to one shared "hostService" endpoint and gets
 * back a JSON envelope with status, msg and data. getUserProfile, getSession and getLatLon parse
 * that envelope as ResultMockModel, then parse its data string again into a typed model. The
 * routing helpers put an action and JSON params into a plugin_service route URL and hand it to
 * RouterService. Callers share one lazily created instance from getInstance.
 */
package com.solnorix.plugin.admin.commons.osgi;

import android.app.Activity;
import android.text.TextUtils;

import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.host.ConfigurationService;
import com.solnorix.host.HostService;
import com.solnorix.host.router.RouterService;
import com.solnorix.json.JsonUtils;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.plugin.admin.commons.bean.AdminUserProfile;
import com.solnorix.plugin.admin.commons.constant.SelectImageMode;
import com.solnorix.plugincommons.auth.ResultMockModel;
import com.solnorix.plugincommons.auth.ResultSessionModel;
import com.solnorix.plugincommons.location.ResultLatLonModel;
import com.solnorix.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminHostService {

    /**
     * Set on the first getInstance call. Because getInstance is synchronized, two threads racing
     * on that first call cannot each create an instance.
     */
    private static AdminHostService instance;
    private String logTag = "admin_plugin_tag";

    public synchronized static AdminHostService getInstance() {
        if (instance == null) {
            instance = new AdminHostService();
        }
        return instance;
    }

    /**
     * Calls method 2 of "UserService" with an empty parameter and decodes twice: first the
     * envelope, then its data string as an AdminUserProfile. The status is not checked, so the
     * fallback envelope from callHostService reaches the second parse with an empty data string.
     */
    public AdminUserProfile getUserProfile() {
        String result = callHostService("UserService", 2, "");
        ResultMockModel resultMockModel = JsonUtils.getInstance().fromJson(result, ResultMockModel.class);
        return JsonUtils.getInstance().fromJson(resultMockModel.getData(), AdminUserProfile.class);
    }

    @Deprecated
    public ConfigurationService.PluginWalletEnv getPluginWalletEnv() {
        // Stays null when the ConfigurationService lookup fails or the call throws. The exception
        // is printed and swallowed, so callers must handle null.
        ConfigurationService.PluginWalletEnv env = null;
        try {
            IService service = CommunicationServiceManager.getService("com.solnorix.host.ConfigurationService");
            if (service == null) {
                throw new Exception("service is null");
            }
            env = (ConfigurationService.PluginWalletEnv) service.call("getPluginWalletEnv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return env;
    }

    /**
     * Same lookup as getPluginWalletEnv, but it invokes the host's "getHostEnv" method, and it
     * also returns null on any failure.
     */
    public ConfigurationService.PluginWalletEnv getHostEnv() {
        ConfigurationService.PluginWalletEnv env = null;
        try {
            IService service = CommunicationServiceManager.getService("com.solnorix.host.ConfigurationService");
            if (service == null) {
                throw new Exception("service is null");
            }
            env = (ConfigurationService.PluginWalletEnv) service.call("getHostEnv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return env;
    }

    public boolean isQaEnv() {
        boolean isQaEnv = false;
        try {
            IService service = CommunicationServiceManager.getService("com.solnorix.host.ConfigurationService");
            if (service == null) {
                throw new Exception("service is null");
            }
            // The reply is cast to Boolean and unboxed. A null or non-Boolean reply throws inside
            // the try, so the method returns false.
            isQaEnv = (Boolean) service.call("isShQaEnv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isQaEnv;
    }

    /**
     * Sends key and default as JSON to method 0 of "UmengOnlineConfigService". It returns the data
     * field only when the envelope status equals HostService.Response.OK.status. On any other
     * status or a null envelope it returns null, not defaultMessage; the default is only forwarded
     * to the host.
     */
    public String getOnlineConfig(String key, String defaultMessage) {
        LogUtils.logWarnFormat(logTag, "===============getOnlineConfig===============");

        JSONObject params = new JSONObject();

        try {
            params.put("key", key);
            params.put("default", defaultMessage);

            String result = callHostService("UmengOnlineConfigService", 0, params.toString());
            ResultMockModel resultMockModel = JsonUtils.getInstance().fromJson(result, ResultMockModel.class);

            if (null != resultMockModel && resultMockModel.getStatus() == HostService.Response.OK.status) {
                return resultMockModel.getData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Registers a one-entry JSON map from protocol to className with the router, passing null as
     * the second argument to register.
     */
    public void registerRoute(String protocol, String className) {
        RouterService routerService = CommunicationServiceManager
                .getService("RouterService", RouterService.class);

        JSONObject params = new JSONObject();
        try {
            params.put(protocol, className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        routerService.register(params.toString(), null);
    }

    /**
     * Drops null or empty paths. Otherwise the path goes to method 0 of "RouterService" through
     * callHostService, and the reply is ignored. Unlike openRoute(Activity, String), no Activity
     * is passed.
     */
    public void openRoute(String path) {
        if (!TextUtils.isEmpty(path)) {
            callHostService("RouterService", 0, path);
        }
    }

    public void openRouteForResult(Activity activity, String path, int requestCode) {
        RouterService routerService = CommunicationServiceManager
                .getService("RouterService", RouterService.class);
        routerService.openForResult(activity, path, requestCode);
    }

    public void openRoute(Activity activity, String path) {
        RouterService routerService = CommunicationServiceManager
                .getService("RouterService", RouterService.class);
        routerService.open(activity, path);
    }

    /**
     * Uses method 1 of "UserService" with the same two-step decode as getUserProfile.
     * ProgressTask.appendSessionParams calls this and treats a null result as having no session.
     */
    public ResultSessionModel getSession() {
        LogUtils.logWarnFormat(logTag, "===============getSession===============");
        String result = callHostService("UserService", 1, "");

        ResultMockModel resultMockModel = JsonUtils.getInstance().fromJson(result, ResultMockModel.class);
        LogUtils.logWarnFormat(logTag, "===============getSession===============");
        return JsonUtils.getInstance().fromJson(resultMockModel.getData(), ResultSessionModel.class);
    }

    public ResultLatLonModel getLatLon() {
        LogUtils.logWarnFormat(logTag, "===============getLatLon===============");
        // Uses method 0 of "LocationService". The raw reply is logged before being decoded into
        // latitude/longitude.
        String result = callHostService("LocationService", 0, "");
        LogUtils.logWarnFormat(logTag, "===============getLatLon===============result:" + result);

        ResultMockModel resultMockModel = JsonUtils.getInstance().fromJson(result, ResultMockModel.class);
        return JsonUtils.getInstance().fromJson(resultMockModel.getData(), ResultLatLonModel.class);
    }

    public void selectImage(Activity activity,
                            SelectImageMode selectImageMode,
                            boolean needClear,
                            String dirName,
                            String fileName,
                            HostService.Callback callback) {
        // Passes -1 for both aspects, which the full overload reads as no crop ratio.
        selectImage(activity, selectImageMode, needClear, dirName, fileName, -1, -1, callback);
    }

    public void selectImage(Activity activity,
                            SelectImageMode selectImageMode,
                            boolean needClear,
                            String dirName,
                            String fileName,
                            int aspectX,
                            int aspectY,
                            HostService.Callback callback) {
        // Any failure here is caught and printed, including a JSON error or a missing
        // SelectImageService (a null service throws on call). In that case the callback is never
        // handed to the host.
        try {

            JSONObject data = new JSONObject();
            data.put("select_mode", selectImageMode.getMode())
                    .put("clear_cache", needClear)
                    .put("business_dir", dirName)
                    .put("file_name", fileName);
            // the crop aspect is only passed when both sides are given
            if (aspectX > 0 && aspectY > 0) {
                // Example: 4 and 3 adds both keys; 4 and 0 adds neither.
                data.put("aspectX", aspectX)
                        .put("aspectY", aspectY);
            }

            IService service = CommunicationServiceManager.getService("SelectImageService");
            service.call("selectImage", activity, data.toString(), callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets call_type to 1 when callDirectly is true and 0 otherwise. The params JSON travels as
     * the "params" query value next to action=call_phone on the plugin_service route, opened with
     * the given activity.
     */
    public void callPhone(Activity activity, boolean callDirectly, String phoneNumber) {
        JSONObject params = new JSONObject();
        try {
            params.put("call_source", "from_local")
                    .put("call_type", callDirectly ? 1 : 0)
                    .put("mobile", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("action", "call_phone");
        extraParams.put("params", params.toString());

        openRoute(activity, UrlUtils.appendQueryParams("wlqq://activity/plugin_service", extraParams));
    }

    /**
     * Builds the region flags the same way as callPhone, with action=select_region. It opens the
     * route for a result, passing requestCode through to RouterService.openForResult.
     */
    public void selectRegion(Activity activity, boolean selectProvince, boolean selectCity, boolean onlyCity, int requestCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("include_province", selectProvince)
                    .put("include_city", selectCity)
                    .put("only_city", onlyCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("action", "select_region");
        extraParams.put("params", params.toString());

        openRouteForResult(activity, UrlUtils.appendQueryParams("wlqq://activity/plugin_service", extraParams), requestCode);
    }

    /**
     * Every call uses the same "hostService" endpoint and "hostServiceMethod", passing the service
     * name, method code, parameter and null. A null reply from the host is returned as null, not
     * as the fallback envelope.
     */
    public String callHostService(String serviceName, int method, String param) {
        // returned unchanged when the host service cannot be reached
        String result = "{\"status\":-1,\"msg\":\"RemoteException\",\"data\":\"\"}";
        try {
            IService service = CommunicationServiceManager.getService("hostService");
            if (service == null) {
                throw new Exception("service is null");
            }
            result = (String) service.call("hostServiceMethod", serviceName, method, param, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
