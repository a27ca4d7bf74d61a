/*
 * Fetches one page of an enterprise's visit records, sending entId, the page number and a fixed
 * page size, and parses the reply as a PageInfo of EntVisitInfo.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntVisitInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;

import java.util.HashMap;
import java.util.Map;

public class VisitListRequest extends EntRequest<PageInfo<EntVisitInfo>> {
    public VisitListRequest(Activity activity, long entId, int pageNo) {
        super(activity, "/mobile/ent/visit/list", buildParams(entId, pageNo),
                new TypeToken<PageInfo<EntVisitInfo>>() {
                }.getType());
    }

    /**
     * ps fixes the page size at 15 for every call; pageNo goes into pn unchanged, so the caller
     * decides where numbering starts.
     */
    private static Map<String, Object> buildParams(long entId, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("pn", pageNum);
        params.put("ps", 15);
        params.put("entId", entId);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
