/*
 * Generic request for /mobile/ent/biz/v2/detail whose response type the caller supplies, letting
 * one endpoint be parsed into different shapes.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BizDetailV2Request<T> extends EntRequest<T> {
    public BizDetailV2Request(final Activity activity, final String entId, final String bizCode, final Type type) {
        // Passes null params first, then attaches the entId and bizCode map through setTaskParams
        // once the base is built.
        super(activity, "/mobile/ent/biz/v2/detail", null, type);
        Map<String, Object> params = new HashMap<>(2);
        params.put("entId", entId);
        params.put("bizCode", bizCode);
        setTaskParams(params);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
