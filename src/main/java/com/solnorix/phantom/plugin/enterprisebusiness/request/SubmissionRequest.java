/*
 * Base for submission endpoints that fixes ProductCodes.gsGatherCode. One constructor takes an
 * Activity and the other omits it, matching the pair in EntRequest, and both forward path,
 * parameters and type to ProgressTask.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.lang.reflect.Type;
import java.util.Map;

public class SubmissionRequest<T> extends ProgressTask<T> {

    public SubmissionRequest(Activity activity, String path, Map<String, Object> params, Type type) {
        super(activity, ProductCodes.gsGatherCode, path, params, type);
    }

    public SubmissionRequest(String path, Map<String, Object> params, Type type) {
        super(ProductCodes.gsGatherCode, path, params, type);
    }

}
