/*
 * Searches oil submissions with the caller's parameter map and parses the reply as a list of
 * OilSubmitInfo.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;

import java.util.List;
import java.util.Map;

public class OilSubmissionSearchRequest extends SubmissionRequest<List<OilSubmitInfo>> {
    public OilSubmissionSearchRequest(Activity activity, Map<String, Object> params) {
        // The anonymous TypeToken subclass keeps the List element type, which a plain class
        // literal loses to erasure.
        super(activity, "/enterprise/mobile/submission/search", params,
                new TypeToken<List<OilSubmitInfo>>() {
                }.getType());
    }
}
