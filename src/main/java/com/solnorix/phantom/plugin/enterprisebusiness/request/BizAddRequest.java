/*
 * Posts caller-built parameters to /mobile/ent/biz/add through EntRequest; the Void result type
 * means only success or failure matters.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.Map;

public class BizAddRequest extends EntRequest<Void> {

    public BizAddRequest(Activity activity, Map<String,Object> params) {
        super(activity, "/mobile/ent/biz/add", params, Void.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
