/*
 * Fetches the submission dictionary as OilSubmitDic entries from
 * /enterprise/mobile/submission/dictionary, using the Activity-free SubmissionRequest constructor
 * and no parameters.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitDic;

import java.util.List;

public class SubmissionDictionaryRequest extends SubmissionRequest<List<OilSubmitDic>> {

    public SubmissionDictionaryRequest() {
        super("/enterprise/mobile/submission/dictionary", null,
                new TypeToken<List<OilSubmitDic>>() {
                }.getType());
    }
}
