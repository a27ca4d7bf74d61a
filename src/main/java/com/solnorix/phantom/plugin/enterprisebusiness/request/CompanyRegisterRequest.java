/*
 * Registers a company by posting the caller's parameter map to /mobile/company/register and
 * parsing the reply as EnterpriseRegisterResponse.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseRegisterResponse;

import java.util.HashMap;

public class CompanyRegisterRequest extends CompanyRequest<EnterpriseRegisterResponse> {

    /**
     * Takes a HashMap rather than a Map, so callers must pass that concrete type.
     */
    public CompanyRegisterRequest(Activity activity, HashMap<String, Object> params) {
        super(activity, "/mobile/company/register", params, EnterpriseRegisterResponse.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
