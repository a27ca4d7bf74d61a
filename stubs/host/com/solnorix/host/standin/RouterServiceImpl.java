// Stand-in host (the host app is not part of this project): its router. It keeps the routes the
// plug-in registers and opens wlqq://activity/<key>?a=b by starting the registered activity (or the
// one named by a "package/Class" key) with the query values as String extras. The host's own pages
// (plugin_service actions, address_collection, combo pages) answer as the host would.
package com.solnorix.host.standin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solnorix.host.router.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RouterServiceImpl implements RouterService {

    private static final String TAG = "RouterService";

    private final Map<String, String> routes = new HashMap<String, String>();

    @Override
    public void register(String routesJson, Object extra) {
        try {
            JSONObject json = new JSONObject(routesJson);
            Iterator<String> keys = json.keys();
            synchronized (routes) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    routes.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void open(Activity activity, String url) {
        route(activity, url, -1);
    }

    @Override
    public void openForResult(Activity activity, String url, int requestCode) {
        route(activity, url, requestCode);
    }

    /** Opening without an activity (hostService "RouterService" 0): started as a new task. */
    public void open(Context context, String url) {
        route(context, url, -1);
    }

    /** "package/Class" registered under the key, or null. */
    public String getRoute(String key) {
        synchronized (routes) {
            return routes.get(key);
        }
    }

    private void route(Context context, String url, int requestCode) {
        HostStandIn.recordUrl(url);
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String key = path == null ? "" : path.startsWith("/") ? path.substring(1) : path;
        try {
            if ("plugin_service".equals(key)) {
                pluginService(context, uri, requestCode);
            } else if ("address_collection".equals(key)) {
                answer(context, requestCode, "jsonData", HostStandIn.locationJson());
            } else if ("combo_list".equals(key)) {
                answer(context, requestCode, "combo_detail", HostStandIn.takeComboJson());
            } else if ("combo_detail".equals(key) || "refundable_combo_list".equals(key)) {
                // host pages with no answer: the URL is recorded only
            } else {
                startRoute(context, uri, key, requestCode);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void pluginService(Context context, Uri uri, int requestCode) throws JSONException {
        String action = uri.getQueryParameter("action");
        String params = uri.getQueryParameter("params");
        JSONObject json = params == null ? null : new JSONObject(params);
        if ("call_phone".equals(action)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (json == null ? "" : json.optString("mobile"))));
            start(context, intent, -1);
        } else if ("select_region".equals(action)) {
            answer(context, requestCode, "data", RegionTable.pick(json));
        } else if ("select_plate_number".equals(action)) {
            answer(context, requestCode, "data", HostStandIn.takePlateNumberJson());
        } else {
            Log.w(TAG, "no plugin_service action " + action);
        }
    }

    private void startRoute(Context context, Uri uri, String key, int requestCode) {
        String target = getRoute(key);
        if (target == null && key.contains("/")) {
            target = key;
        }
        if (target == null) {
            Log.w(TAG, "no route for " + uri);
            return;
        }
        int slash = target.indexOf('/');
        String pkg = slash < 0 ? context.getPackageName() : target.substring(0, slash);
        Intent intent = new Intent().setComponent(new ComponentName(pkg, target.substring(slash + 1)));
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        start(context, intent, requestCode);
    }

    private void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void answer(Context context, int requestCode, String name, String value) {
        if (context instanceof Activity && requestCode >= 0) {
            HostStandIn.answer((Activity) context, requestCode, new Intent().putExtra(name, value));
        }
    }
}
