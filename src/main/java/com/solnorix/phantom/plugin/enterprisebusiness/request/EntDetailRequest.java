/*
 * Calls the same /mobile/ent/biz/v2/detail path as BizDetailV2Request, but with caller-built
 * parameters and a fixed response type of List<EntDetailBean>, and with the progress option
 * enabled.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntDetailBean;

import java.util.List;
import java.util.Map;

public class EntDetailRequest extends EntRequest<List<EntDetailBean>> {

    public EntDetailRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent/biz/v2/detail", params, new TypeToken<List<EntDetailBean>>() {
        }.getType());
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
