/*
 * Deletes a business record by sending bizId, entId and bizCode to /mobile/ent/biz/delete; with a
 * Void result type, no response body is used.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BizDeleteRequest extends EntRequest<Void> {

    public BizDeleteRequest(Activity activity, long bizId, String entId, String bizCode) {
        super(activity, "/mobile/ent/biz/delete", buildParams(bizId, entId, bizCode), Void.class);
    }

    @NonNull
    private static Map<String, Object> buildParams(long bizId, String entId, String bizCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizId", bizId);
        params.put("entId", entId);
        params.put("bizCode", bizCode);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
