// Stand-in host (the host app is not part of this project): its "hostService", which answers
// call("hostServiceMethod", service, method, param, callback) with the envelope
// {"status":0,"msg":"","data":"<string>"} (status -1 when it cannot answer).
package com.solnorix.host.standin;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HostServiceImpl implements IService {

    /** The host's online config values; keys not here answer the caller's default. */
    private static final Map<String, String> ONLINE_CONFIG = new HashMap<String, String>();

    static {
        ONLINE_CONFIG.put("DRIVER_VEHICLE_TYPE", "厢式货车,平板货车,高栏货车,冷藏车");
        ONLINE_CONFIG.put("DRIVER_VEHICLE_LENGTH", "4.2,6.8,9.6,13,17.5");
    }

    @Override
    public Object call(String method, Object... args) {
        if (!"hostServiceMethod".equals(method)) {
            return null;
        }
        String service = (String) args[0];
        int op = (Integer) args[1];
        String param = (String) args[2];
        HostService.Callback callback = (HostService.Callback) args[3];
        try {
            return dispatch(service, op, param, callback);
        } catch (JSONException e) {
            return reply(HostService.Response.ERROR.status, e.getMessage(), "");
        }
    }

    private String dispatch(String service, int op, String param, HostService.Callback callback) throws JSONException {
        if ("UserService".equals(service) && op == 1) {
            return ok(new JSONObject().put("sid", "standin-sid-20001").put("st", "standin-st-20001").toString());
        }
        if ("UserService".equals(service) && op == 2) {
            return ok(new JSONObject().put("id", 20001).put("userName", "张伟")
                    .put("bindMobile", "13800000001").put("type", 0).toString());
        }
        if ("LocationService".equals(service) && op == 0) {
            if (HostStandIn.takeLocationFails()) {
                return reply(HostService.Response.ERROR.status, "定位失败", "");
            }
            return ok(new JSONObject().put("lat", HostStandIn.LAT).put("lon", HostStandIn.LON)
                    .put("formattedAddress", HostStandIn.ADDRESS).toString());
        }
        if ("UmengOnlineConfigService".equals(service) && op == 0) {
            JSONObject request = new JSONObject(param);
            String value = ONLINE_CONFIG.get(request.optString("key"));
            return ok(value != null ? value : request.optString("default", ""));
        }
        if ("RouterService".equals(service) && op == 0) {
            CommunicationServiceManager.getService("RouterService", RouterServiceImpl.class)
                    .open(AppContext.getContext(), param);
            return ok("");
        }
        if ("AddressService".equals(service) && op == 0) {
            String name = RegionTable.getName(Long.parseLong(param));
            return name != null ? ok(name) : reply(HostService.Response.ERROR.status, "未知地区", "");
        }
        if ("PluginManagerService".equals(service) && op == 0) {
            CommunicationServiceManager.getService("PluginSdkService", PluginSdkServiceImpl.class)
                    .installAsync(param, callback);
            return ok("");
        }
        return reply(HostService.Response.ERROR.status, "unknown service " + service + " " + op, "");
    }

    static String ok(String data) throws JSONException {
        return reply(HostService.Response.OK.status, "", data);
    }

    static String reply(int status, String msg, String data) {
        try {
            return new JSONObject().put("status", status).put("msg", msg).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
