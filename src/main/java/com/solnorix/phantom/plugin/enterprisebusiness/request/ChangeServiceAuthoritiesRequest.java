/*
 * Posts caller-supplied parameters to /mobile/company/change-service-authorities under the eapp
 * product code of CompanyRequest, with a Void result.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.Map;

/**
 * 修改服务权限
 */
public class ChangeServiceAuthoritiesRequest extends CompanyRequest<Void> {
    public ChangeServiceAuthoritiesRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/company/change-service-authorities", params, Void.class);
    }

    /**
     * Enables the base progress option, which CompanyUpdateInfoRequest leaves at its default.
     */
    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
