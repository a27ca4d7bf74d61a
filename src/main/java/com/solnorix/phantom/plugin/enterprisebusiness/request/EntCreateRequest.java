/*
 * Creates an enterprise by posting the caller's map to /mobile/ent/create and parsing the reply as
 * EntAddResponse, the same type EntUpdateRequest returns.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAddResponse;

import java.util.Map;

public class EntCreateRequest extends EntRequest<EntAddResponse> {

    public EntCreateRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent/create", params, EntAddResponse.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
