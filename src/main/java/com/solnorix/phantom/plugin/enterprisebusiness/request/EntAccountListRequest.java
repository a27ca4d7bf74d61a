/*
 * Loads one page of accounts for an enterprise from /mobile/ent/account, parsed as a PageInfo of
 * EntAccountInfo.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;

import java.util.HashMap;
import java.util.Map;

public class EntAccountListRequest extends EntRequest<PageInfo<EntAccountInfo>> {

    public EntAccountListRequest(Activity activity, long entId, int pageNum) {
        super(activity, "/mobile/ent/account", buildParams(entId, pageNum),
                new TypeToken<PageInfo<EntAccountInfo>>() {
        }.getType());
    }

    /**
     * Uses the same pn and ps keys and the same fixed page size of 15 as AccountSearchRequest, but
     * filters by entId instead of keyword; isProgressEnabled is not overridden here.
     */
    private static Map<String, Object> buildParams(long entId, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNum);
        params.put("ps", 15);
        params.put("entId", entId);
        return params;
    }
}
