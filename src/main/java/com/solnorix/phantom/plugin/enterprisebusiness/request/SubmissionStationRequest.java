/*
 * Loads one submission station by putting its id in the URL path, with null data, and parses the
 * reply as OilSubmitInfo.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;

public class SubmissionStationRequest extends SubmissionRequest<OilSubmitInfo> {
    public SubmissionStationRequest(Activity activity, long stationId) {
        super(activity, "/enterprise/mobile/submission/station/" + stationId, null,
                OilSubmitInfo.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
