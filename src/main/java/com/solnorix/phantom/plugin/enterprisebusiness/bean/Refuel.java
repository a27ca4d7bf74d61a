/*
 * Refueling record kept in private Gson-mapped fields behind getters and setters, with a region
 * label that prefers a locally set value over names resolved from the city or province id.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;
import com.solnorix.plugin.admin.commons.osgi.AddressNameResolver;
import com.solnorix.utils.string.StringUtils;

import java.io.Serializable;

public class Refuel implements Serializable{
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Resolution order: a non-empty mRegion wins; otherwise a positive cityId is resolved by
     * AddressNameResolver, then a positive provinceId; with neither, an empty string. Example: no
     * region, cityId 0 and provinceId 5 resolves province 5.
     */
    public String getRegion() {
        if (StringUtils.isNotEmpty(mRegion)) return mRegion;
        if (cityId != null && cityId > 0) return AddressNameResolver.getAddressName(cityId);
        if (provinceId != null && provinceId > 0) return AddressNameResolver.getAddressName(provinceId);
        return "";
    }

    public void setRegion(String region) {
        this.mRegion = region;
    }

    /**
     * getOilType reads the JSON field type and getOilUseType reads fuelType; these getters may
     * return null, while the setters take primitive longs.
     */
    public Long getOilType() {
        return type;
    }

    public void setOilType(long type) {
        this.type = type;
    }


    public Long getOilUseType() {
        return fuelType;
    }

    public void setOilUseType(long fuelType) {this.fuelType = fuelType;}

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public Long getTime() {
        return createTime;
    }

    public void setTime(long time) {
        this.createTime = time;
    }

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private Long type;

    @SerializedName("price")
    private String price;

    @SerializedName("provinceId")
    private Long provinceId;

    @SerializedName("cityId")
    private Long cityId;

    @SerializedName("createTime")
    private Long createTime;

    @SerializedName("fuelType")
    private Long fuelType;//用油类型

    private String mRegion;
}
