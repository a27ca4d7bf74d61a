/*
 * Fetches the EntTrackerInfo list bound to an enterprise by sending entId to
 * /mobile/ent/biz-bind-emp through EntRequest.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntTrackerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizBindEmpRequest extends EntRequest<List<EntTrackerInfo>> {

    public BizBindEmpRequest(Activity activity, long entId) {
        // The anonymous TypeToken subclass keeps the generic List<EntTrackerInfo> type at runtime,
        // so the response can be parsed into typed elements rather than raw maps.
        super(activity, "/mobile/ent/biz-bind-emp", buildParams(entId),
                new TypeToken<List<EntTrackerInfo>>() {
                }.getType());
    }

    private static Map<String, Object> buildParams(long entId) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
