/*
 * Fetches an enterprise dictionary list of the given type from /mobile/saas/dict/get-list under
 * the ucCode product of DictRequest, parsed as EnterpriseDict entries.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseDict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求企业相关字典表的Request
 */
public class EnterpriseDictRequest extends DictRequest<List<EnterpriseDict>> {

    public EnterpriseDictRequest(Activity activity, String type) {
        super(activity, "/mobile/saas/dict/get-list", buildParams(type),
                new TypeToken<List<EnterpriseDict>>() {
                }.getType());
    }

    private static Map<String, Object> buildParams(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return params;
    }

    /**
     * Returns false, unlike most requests here, so the base progress option stays off for this
     * dictionary lookup.
     */
    @Override
    protected boolean isProgressEnabled() {
        return false;
    }
}
