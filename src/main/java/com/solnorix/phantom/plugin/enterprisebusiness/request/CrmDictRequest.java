/*
 * Fetches a CRM dictionary list whose numeric type is put in the path, so type 3 requests
 * /mobile/dict/3; no Activity and no params are passed.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.enterprisebusiness.bean.EntCrmDict;

import java.util.List;

public class CrmDictRequest extends EntRequest<List<EntCrmDict>> {

    public CrmDictRequest(int type) {
        super("/mobile/dict/" + type, null, new TypeToken<List<EntCrmDict>>() {
        }.getType());
    }
}
