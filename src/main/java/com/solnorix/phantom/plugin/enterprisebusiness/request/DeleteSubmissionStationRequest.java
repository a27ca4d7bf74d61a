/*
 * Deletes one submission station by putting its id in the URL path; it passes null data and
 * expects no payload (Void).
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

public class DeleteSubmissionStationRequest extends SubmissionRequest<Void> {
    public DeleteSubmissionStationRequest(Activity activity, long stationId) {
        super(activity, "/enterprise/mobile/submission/station/" + stationId + "/delete", null,
                Void.class);
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
