package com.solnorix.phantom.plugin.enterprisebusiness.request;

import android.app.Activity;

import com.solnorix.phantom.plugin.enterprisebusiness.bean.OilSubmitInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves an oil station submission. Without an id the server adds a new one; with the id set
 * (modify) it updates that one.
 */
public class SubmitTask extends SubmissionRequest<Void> {

    public SubmitTask(Activity activity, OilSubmitInfo info) {
        super(activity, "/enterprise/mobile/submission/station/save", buildParams(info), Void.class);
    }

    /**
     * The fields the update screen fills in; remark is already URL-encoded by the screen. Fields
     * left null (id when adding, unset choices) are not sent: the task skips null values. An
     * emptied remark or contact comes as "" and is sent.
     */
    private static Map<String, Object> buildParams(OilSubmitInfo info) {
        // HashMap takes null values, so every key is put without checking.
        Map<String, Object> params = new HashMap<>();
        // Must be null when adding. An id left over from another station turns the add into an
        // update of that station.
        params.put("id", info.id);
        params.put("name", info.name);
        params.put("provinceId", info.provinceId);
        params.put("cityId", info.cityId);
        params.put("countyId", info.countyId);
        params.put("address", info.address);
        params.put("lat", info.lat);
        params.put("lng", info.lng);
        params.put("price", info.price);
        params.put("wantedPrice", info.wantedPrice);
        params.put("oilDemand", info.oilDemand);
        params.put("fuelType", info.fuelType);
        params.put("oilBrand", info.oilBrand);
        params.put("cooperationStatus", info.cooperationStatus);
        // Put as given. Encoding it here as well would encode it twice.
        params.put("remark", info.remark);
        params.put("contact", info.contact);
        params.put("userId", info.userId);
        params.put("userName", info.userName);
        params.put("userContact", info.userContact);
        params.put("domainId", info.domainId);
        params.put("companyId", info.companyId);
        return params;
    }

    @Override
    protected boolean isProgressEnabled() {
        // Turns on the task's progress display while the save runs.
        return true;
    }
}
