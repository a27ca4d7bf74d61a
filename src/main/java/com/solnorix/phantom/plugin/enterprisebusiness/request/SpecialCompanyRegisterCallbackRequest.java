/*
 * Reports a special company registration back to /mobile/special-company/register/callback under
 * entCrmCode, sending the id plus whichever contact details are present.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 特殊公司注册回调
 */
public class SpecialCompanyRegisterCallbackRequest extends SpecialCompanyRequest<Void> {

    public SpecialCompanyRegisterCallbackRequest(Activity activity, long id, String email, String mobile, long userId) {
        super(activity, "/mobile/special-company/register/callback", buildParams(id, email, mobile, userId), Void.class);
    }


    private static Map<String, Object> buildParams(long id, String email, String mobile, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // TextUtils.isEmpty treats null and empty strings alike, so mobile and email are left out
        // in both cases; userId is left out when 0 or negative, while id is always sent.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (userId > 0) {
            params.put("userId", userId);
        }
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
