/*
 * Searches employees by keyword at /mobile/employee/query. It extends ProgressTask directly with
 * ProductCodes.tbaseCode instead of using one of the product-specific base requests.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EmployeeBean;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeQueryRequest extends ProgressTask<List<EmployeeBean>> {

    public EmployeeQueryRequest(Activity activity, String keyword) {
        super(activity, ProductCodes.tbaseCode, "/mobile/employee/query", null,
                new TypeToken<List<EmployeeBean>>() {
                }.getType());
        // The keyword map is attached after the super call through setTaskParams, since super was
        // given null params.
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        setTaskParams(params);
    }
}
