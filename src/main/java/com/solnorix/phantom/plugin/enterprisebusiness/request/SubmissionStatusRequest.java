/*
 * Fetches the submission status list from /enterprise/mobile/submission/status as OilSubmitStatus
 * entries, sending no parameters.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitStatus;

import java.util.List;

public class SubmissionStatusRequest extends SubmissionRequest<List<OilSubmitStatus>> {

    public SubmissionStatusRequest(Activity activity) {
        super(activity, "/enterprise/mobile/submission/status", null,
                new TypeToken<List<OilSubmitStatus>>() {
                }.getType());
    }

    /**
     * Turns on the base progress option, which the stations and dictionary requests leave at the
     * default.
     */
    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
