/*
 * Queries the apply-condition endpoint for the WAYBILL category and parses the reply as a
 * WaybillEntity, with the base class's progress option turned on.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.WaybillEntity;

import java.util.HashMap;
import java.util.Map;

public class ApplyConditionRequest extends SpecialCompanyRequest<WaybillEntity> {
    public ApplyConditionRequest(Activity activity) {
        super(activity, "/mobile/ent/service/apply-condition", buildParams(),
                WaybillEntity.class);
    }

    /**
     * Static because it runs inside the super(...) argument list, before the instance exists.
     */
    private static Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("category", "WAYBILL");
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
