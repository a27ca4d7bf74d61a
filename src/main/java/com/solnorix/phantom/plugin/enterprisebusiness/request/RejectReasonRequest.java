/*
 * Fetches the reject reason for an account, sending accountId as the sole parameter and reading
 * the reply as a plain String, with progress turned on.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class RejectReasonRequest extends SpecialCompanyRequest<String> {
    public RejectReasonRequest(Activity activity, long accountId) {
        super(activity, "/mobile/ent/get-reject-reason", buildParams(accountId), String.class);
    }

    private static Map<String, Object> buildParams(long accountId) {
        Map<String, Object> params = new HashMap<>();
        // The long is boxed to a Long in the map.
        params.put("accountId", accountId);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
