/*
 * Posts caller-supplied company info to /mobile/company/update-info with a Void result, keeping
 * ProgressTask's default progress setting since there is no override.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.Map;

/**
 * 更新公司信息
 */
public class CompanyUpdateInfoRequest extends CompanyRequest<Void> {
    public CompanyUpdateInfoRequest(Activity activity, Map<String, Object> params) {
        super(activity, "/mobile/company/update-info", params, Void.class);
    }
}
