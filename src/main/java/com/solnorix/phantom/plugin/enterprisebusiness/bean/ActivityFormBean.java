/*
 * Pairs a data map with an EntImageUploadRequest built for the given activity, passing both to the
 * UploadItem base, and keeps an integer position alongside them.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import android.app.Activity;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.phantom.plugin.enterprisebusiness.request.EntImageUploadRequest;

import java.util.Map;

public class ActivityFormBean  extends UploadItem<EntImageUploadRequest> {
    /**
     * Set by the constructor but public and mutable afterwards.
     */
    public int position ;

    public ActivityFormBean(Activity activity,
                            Map<String, Object> data, int position) {
        super(data, new EntImageUploadRequest(activity));
        this.position = position;
    }
}
