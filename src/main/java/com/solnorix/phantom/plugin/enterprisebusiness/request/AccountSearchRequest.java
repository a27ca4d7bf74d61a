/*
 * Builds a paged account search by keyword against /mobile/ent/account/search, sent through
 * EntRequest and parsed as a page of EntAccountInfo.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountInfo;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountSearchRequest extends EntRequest<PageInfo<EntAccountInfo>> {

    public AccountSearchRequest(Activity activity, String keyword, int pageNum) {
        super(activity, "/mobile/ent/account/search", buildParams(keyword, pageNum),
                new TypeToken<PageInfo<EntAccountInfo>>() {
                }.getType());
    }

    private static Map<String, Object> buildParams(String keyword, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        // pn is passed through unchanged, and ps fixes the page size at 15, the same size
        // EntAccountListRequest uses.
        params.put("pn", pageNum);
        params.put("ps", 15);
        params.put("keyword", keyword);
        return params;
    }

    /**
     * Returns true to turn on the base task's progress option for the search.
     */
    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
