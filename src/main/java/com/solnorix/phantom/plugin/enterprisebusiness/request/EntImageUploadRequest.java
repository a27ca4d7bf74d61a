/*
 * Upload task for enterprise images at /mobile/ent/images/upload under the starkCode product, the
 * same code EntRequest uses.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.UploadTask;

public class EntImageUploadRequest extends UploadTask {
    public EntImageUploadRequest(Activity activity) {
        super(activity, ProductCodes.starkCode, "/mobile/ent/images/upload");
    }
}
