package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.app.Activity;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.phantom.plugin.enterprisebusiness.request.ImageUploadRequest;

import java.util.Map;

/**
 * Pairs a data map with an ImageUploadRequest built for the given activity, passing both to the
 * UploadItem base, and keeps an integer position alongside them.
 */
public  class ActivityPickerBean  extends UploadItem<ImageUploadRequest> {
    /**
     * Set by the constructor but public and mutable afterwards.
     */
    public int position ;

    public ActivityPickerBean(Activity activity,
                              Map<String, Object> data, int position) {
        super(data, new ImageUploadRequest(activity));
        this.position = position;
    }
}
