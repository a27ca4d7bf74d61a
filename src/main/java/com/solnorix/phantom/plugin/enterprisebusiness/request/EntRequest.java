/*
 * Base for enterprise endpoints. Both constructors fix ProductCodes.starkCode and pass the rest to
 * ProgressTask. The second constructor omits the Activity, as CrmDictRequest uses it.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.ProgressTask;

import java.lang.reflect.Type;
import java.util.Map;

public class EntRequest<T> extends ProgressTask<T> {

    public EntRequest(Activity activity, String path, Map<String, Object> params,
            Type type) {
        super(activity, ProductCodes.starkCode, path, params, type);
    }

    public EntRequest(String path,
            Map<String, Object> params, Type type) {
        super(ProductCodes.starkCode, path, params, type);
    }

}
