/*
 * Lists the business items of one enterprise from /mobile/ent/list/biz as EntItemInfo objects.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntBizListRequest extends EntRequest<List<EntItemInfo>> {
    public EntBizListRequest(final Activity activity, final long entId) {
        super(activity, "/mobile/ent/list/biz", null, new TypeToken<List<EntItemInfo>>(){}.getType());
        // Capacity 1 fits the single entId entry, and this map replaces the null params given to
        // super.
        Map<String, Object> params = new HashMap<>(1);
        params.put("entId", entId);
        setTaskParams(params);
    }
}
