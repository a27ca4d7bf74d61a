/*
 * Serializable set of image references, one string each for the company license, vehicle,
 * affiliate contract, store and contact card, each bound to the JSON key of the same name.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 合作企业提交的图片信息
 */
public class ImageInfo implements Serializable {

    @SerializedName("companyLicense")
    public String companyLicense;
    @SerializedName("vehicle")
    public String vehicle;
    @SerializedName("affiliateContract")
    public String affiliateContract;
    @SerializedName("store")
    public String store;
    //联系人名片（响应数据中可为空，若没返回这内容则不要赋给这个字段）
    @SerializedName("contactCard")
    public String contactCard;
}
