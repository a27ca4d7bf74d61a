/*
 * Loads an enterprise's base info by id, sending entId as the only parameter and parsing the reply
 * as EntBaseInfo, with progress turned on.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseDetailRequest extends EntRequest<EntBaseInfo> {
    public EnterpriseDetailRequest(Activity activity, long entId) {
        super(activity, "/mobile/ent/detail", buildParams(entId), EntBaseInfo.class);
    }

    /**
     * Static so it can be called in the super(...) argument list, before the instance exists.
     */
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
