/*
 * Upload task for images at /mobile/image/upload under the eappCode product that CompanyRequest
 * uses, unlike the starkCode of EntImageUploadRequest.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.constant.ProductCodes;
import com.solnorix.plugin.admin.commons.task.UploadTask;

public class ImageUploadRequest extends UploadTask {
    public ImageUploadRequest(Activity activity) {
        super(activity, ProductCodes.eappCode, "/mobile/image/upload");
    }
}
