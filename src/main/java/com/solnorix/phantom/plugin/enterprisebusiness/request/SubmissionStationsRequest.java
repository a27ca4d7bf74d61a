/*
 * Lists the stations of one submission as OilSubmitInfo entries. The id is placed in the path, so
 * id 42 gives /enterprise/mobile/submission/42/stations, and no parameters are sent.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;

import java.util.List;

public class SubmissionStationsRequest extends SubmissionRequest<List<OilSubmitInfo>> {

    public SubmissionStationsRequest(Activity activity,
            String submissionId) {
        super(activity, "/enterprise/mobile/submission/" + submissionId + "/stations", null,
                new TypeToken<List<OilSubmitInfo>>() {
                }.getType());
    }
}
