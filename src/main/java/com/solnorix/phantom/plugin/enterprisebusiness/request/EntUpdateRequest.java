/*
 * Updates an enterprise by posting the caller's map to /mobile/ent/update. It reads an
 * EntAddResponse like EntCreateRequest but keeps the default progress setting.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAddResponse;

import java.util.Map;

public class EntUpdateRequest extends EntRequest<EntAddResponse> {

    public EntUpdateRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/ent/update", params, EntAddResponse.class);
    }
}
