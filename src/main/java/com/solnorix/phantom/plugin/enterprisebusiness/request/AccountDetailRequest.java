/*
 * Fetches an enterprise account detail from the company get-by-id endpoint, passing the caller's
 * map unchanged and parsing the reply as EntAccountDetail.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntAccountDetail;

import java.util.Map;

public class AccountDetailRequest extends CompanyRequest<EntAccountDetail> {
    public AccountDetailRequest(Activity activity, Map<String, Object> data) {
        super(activity, "/mobile/company/get-by-id", data, EntAccountDetail.class);
    }
}
