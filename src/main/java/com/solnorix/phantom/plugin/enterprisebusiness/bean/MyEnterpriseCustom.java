/*
 * Enterprise customer record carrying location, cooperation types, contacts, salesperson and
 * last-visit data, with two helpers that flatten the types list into display text.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Name: MyEnterpriseCustom
 */
public class MyEnterpriseCustom implements Serializable {
    @SerializedName("name")
    public String name;//名字
    @SerializedName("provinceId")
    public long provinceId;//省id
    @SerializedName("cityId")
    public long cityId;//市id
    @SerializedName("countyId")
    public long countyId;//县id
    @SerializedName("address")
    public String address;//详细地址
    @SerializedName("types")
    public List<String> types;//合作业务
    @SerializedName("lng")
    public double lng;//经度
    @SerializedName("lat")
    public double lat;//纬度
    @SerializedName("accountId")
    public long accountId; //操作人AccountId
    @SerializedName("empName")
    public String empName;//业务员
    @SerializedName("empNo")
    public String empNo;//工号
    public String phone;//手机号
    @SerializedName("notice")
    public String notice;//注意事项



    @SerializedName("id")
    public long id;
    @SerializedName("status")
    public int status;//编辑状态
    @SerializedName("contacts")
    public List<EnterpriseContactData> contacts;
    @SerializedName("distance")
    public double distance;//距离
    @SerializedName("logisticsPark")
    public String logisticsPark;//园区
    @SerializedName("logisticsParkId")
    public long logisticsParkId;//园区id
    @SerializedName("lastVisitTime")
    public long lastVisitTime;//拜访时间
    @SerializedName("actionDesc")
    public String actionDesc;//最后的拜访内容
    @SerializedName("statusDesc")
    public String statusDesc;//订单或运单的状态信息 CO等等
    @SerializedName("wayBillStatus")
    public int wayBillStatus;//运单状态是否已授权

    /**
     * Appends every type followed by a "|" and then drops the last character, so ["A","B"] gives
     * "A|B"; a null or empty list gives an empty string.
     */
    public String getTypes(){
        String typesName = "";
        if (types == null || types.isEmpty())
            return "";

        for (String typesItem : types){
            typesName += typesItem +"|";
        }
        return typesName.substring(0,typesName.length() -1);
    }
    /**
     * Joins at most size types with spaces, drops the trailing space and appends mark only when
     * more types exist than the limit. Example: ["A","B","C"], size 2, mark "..." gives "A B...".
     * With size zero or less, count starts at 1 and never equals size, so all types are joined and
     * mark is still appended.
     */
    public String getTypes(int size,String mark){
        String typesName = "";
        if (types == null || types.isEmpty())
            return "";
        int count = 0;
        for (String typesItem : types){
            typesName += typesItem + " ";
            count ++;
            if (count == size)
                break;
        }
        typesName = typesName.substring(0,typesName.length() -1);
        if (types.size() > size)
            typesName += mark;
        return typesName;
    }

}
