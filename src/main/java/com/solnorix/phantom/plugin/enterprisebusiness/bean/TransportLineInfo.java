/*
 * Transport route from a begin province and city to an end province and city, with their names and
 * a list of transfer city ids.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业运输路线实体
 */
public class TransportLineInfo implements Serializable {

    @SerializedName("beginProvinceId")
    public long beginProvinceId;
    @SerializedName("beginCityId")
    public long beginCityId;
    @SerializedName("begin")
    public String begin;
    @SerializedName("endProvinceId")
    public long endProvinceId;
    @SerializedName("endCityId")
    public long endCityId;
    @SerializedName("end")
    public String end;
    public ArrayList<Long> transferCityIds = new ArrayList<>();

    /**
     * Replaces a null list with a new empty one and stores it, so the result is never null and
     * additions persist in this object.
     */
    public ArrayList<Long> getTransferCityIds() {
        if (transferCityIds == null) {
            transferCityIds = new ArrayList<>();
        }
        return transferCityIds;
    }

}
