/*
 * Sends caller-built edit parameters to /mobile/ent/biz/edit through EntRequest and expects no
 * response body; the map's keys are chosen entirely by the caller.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.Map;

public class BizEditRequest extends EntRequest<Void> {

    public BizEditRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent/biz/edit", params, Void.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
