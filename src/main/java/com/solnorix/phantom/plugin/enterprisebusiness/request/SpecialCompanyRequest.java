/*
 * Base for special-company endpoints. It binds requests to ProductCodes.entCrmCode and passes the
 * activity, path, parameters and type straight through to ProgressTask.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.lang.reflect.Type;
import java.util.Map;

public class SpecialCompanyRequest<T> extends ProgressTask<T> {

    public SpecialCompanyRequest(Activity activity, String path, Map<String, Object> params, Type type) {
        super(activity, ProductCodes.entCrmCode, path, params, type);
    }
}
