/*
 * Reads a company's service status list, forwarding the caller's map as is and parsing the reply
 * into a list of EnterpriseService.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EnterpriseService;

import java.util.List;
import java.util.Map;

public class ServiceStatusRequest extends CompanyRequest<List<EnterpriseService>> {
    public ServiceStatusRequest(Activity activity, Map<String, Object> data) {
        // TypeToken captures the generic List type, which a class literal cannot express.
        super(activity, "/mobile/company/get-service-status", data,
                new TypeToken<List<EnterpriseService>>() {
                }.getType());
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
