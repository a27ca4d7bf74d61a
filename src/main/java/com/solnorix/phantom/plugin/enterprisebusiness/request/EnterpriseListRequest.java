/*
 * Loads a page of enterprises from /mobile/ent with caller-built parameters, parsed into a
 * PageInfo of MyEnterpriseCustom; the paging keys are the caller's to supply.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.MyEnterpriseCustom;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.PageInfo;

import java.util.Map;

public class EnterpriseListRequest extends EntRequest<PageInfo<MyEnterpriseCustom>> {

    public EnterpriseListRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent", params,
                new TypeToken<PageInfo<MyEnterpriseCustom>>() {
                }.getType());
    }
}
