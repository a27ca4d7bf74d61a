/*
 * Records a visit to an enterprise at /mobile/ent/visit/create, sending purpose, content,
 * coordinates, address and accompanies; the Void result means only success or failure is used.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class VisitCreateRequest extends EntRequest<Void> {

    public VisitCreateRequest(Activity activity, long entId, long purpose, String content,
            double lng, double lat, String address, String accompanies) {
        super(activity, "/mobile/ent/visit/create",
                buildParams(entId, purpose, content, lng, lat, address, accompanies), Void.class);
    }

    /**
     * All seven values are put unconditionally, unlike the optional keys in RebindAccountRequest,
     * so null content, address or accompanies and 0.0 coordinates are placed in the map as given.
     */
    private static Map<String, Object> buildParams(long entId, long purpose, String content,
            double lng, double lat, String address, String accompanies) {
        Map<String, Object> params = new HashMap<>();
        params.put("entId", entId);
        params.put("purpose", purpose);
        params.put("content", content);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("address", address);
        params.put("accompanies", accompanies);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }
}
