/*
 * Asks /mobile/company/sendverify to send a verification to the given mobile number, with the
 * progress option on and a Void result.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SendVerifyRequest extends CompanyRequest<Void> {

    public SendVerifyRequest(Activity activity, String mobile) {
        super(activity, "/mobile/company/sendverify", buildParams(mobile), Void.class);
    }

    private static Map<String, Object> buildParams(String mobile) {
        Map<String, Object> params = new HashMap<>();
        // The mobile string goes into the map as is, with no format check.
        params.put("mobile", mobile);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
