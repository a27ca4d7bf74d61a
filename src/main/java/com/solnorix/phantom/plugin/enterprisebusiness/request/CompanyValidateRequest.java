/*
 * Validates a company by sending one string under the key validateStr to /mobile/company/validate;
 * because the result type is Void, success or failure is the only outcome.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司校验接口
 */
public class CompanyValidateRequest extends CompanyRequest<Void> {

    public CompanyValidateRequest(Activity activity, String validateStr) {
        super(activity, "/mobile/company/validate", buildParams(validateStr), Void.class);
    }

    private static Map<String, Object> buildParams(String validateStr) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("validateStr", validateStr);
        return params;
    }

    /**
     * Turns on the base progress option for the validation call.
     */
    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
