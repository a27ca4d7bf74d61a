/*
 * Base for company endpoints. It binds every subclass to ProductCodes.eappCode, so each subclass
 * supplies only the path, parameters and response type to ProgressTask.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.lang.reflect.Type;
import java.util.Map;

public class CompanyRequest<T> extends ProgressTask<T> {

    public CompanyRequest(Activity activity, String path, Map<String, Object> params,
            Type type) {
        super(activity, ProductCodes.eappCode, path, params, type);
    }

}
