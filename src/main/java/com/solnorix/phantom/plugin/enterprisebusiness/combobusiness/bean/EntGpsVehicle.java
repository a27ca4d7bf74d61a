/*
 * A serializable vehicle record with plate, GPS, service, driver and owner details, filled from
 * JSON, where Gson reads the ownerId key into userId. generateParamMap copies fifteen of these
 * fields into a map keyed by field name. serviceEndTime and hasBinding are left out of that map.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class EntGpsVehicle implements Serializable {
    @SerializedName("ownerId")
    public long userId;

    public long comboId;

    public String plateNumber;

    public String gpsSerilNo;

    public int plateNumberColor;

    /**
     * Kept as a string; the GPS list adapter treats null or "null" as no end time and otherwise
     * parses it as epoch milliseconds.
     */
    public String serviceEndTime;

    public long vehicleId;

    public boolean hasBinding;

    public String driverName;

    public String driverMobile;

    public String driverIcNo;

    public String driverAddress;

    public String owner;

    public String ownerMobile;

    public float vehicleLength;

    public float weight;

    public String boxStructure;

    /**
     * Returns a new map on every call, with numbers boxed. userId goes out under the key userId,
     * not the ownerId key it was read from.
     */
    public HashMap<String, Object> generateParamMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("comboId", comboId);
        params.put("plateNumber", plateNumber);
        params.put("plateNumberColor", plateNumberColor);
        params.put("vehicleLength", vehicleLength);
        params.put("weight", weight);
        params.put("boxStructure", boxStructure);
        params.put("vehicleId", vehicleId);
        params.put("gpsSerilNo", gpsSerilNo);
        params.put("driverName", driverName);
        params.put("driverMobile", driverMobile);
        params.put("driverIcNo", driverIcNo);
        params.put("driverAddress", driverAddress);
        params.put("owner", owner);
        params.put("ownerMobile", ownerMobile);
        return params;
    }
}
