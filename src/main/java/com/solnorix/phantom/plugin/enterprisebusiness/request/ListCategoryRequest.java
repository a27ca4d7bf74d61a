/*
 * Fetches categories from /mobile/ent/list-category with caller-built parameters and parses the
 * reply as a list of SearchBean, keeping the default progress setting.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.SearchBean;

import java.util.List;
import java.util.Map;

public class ListCategoryRequest extends EntRequest<List<SearchBean>> {

    public ListCategoryRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent/list-category", params,
                new TypeToken<List<SearchBean>>() {
                }.getType());
    }
}
