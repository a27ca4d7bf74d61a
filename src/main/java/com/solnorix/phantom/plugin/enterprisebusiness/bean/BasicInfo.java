/*
 * Holds the basic profile of an enterprise as read by Gson: address parts, region ids,
 * coordinates, park, tags and business types. getTypes turns the "|"-separated typeStr into a
 * short label for display.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BasicInfo implements Serializable {

  @SerializedName("address")
  public String address;

  @SerializedName("addressExt")
  public String addressExt;

  @SerializedName("bizArea")
  public String bizArea;

  @SerializedName("cityId")
  public long cityId;

  @SerializedName("countyId")
  public long countyId;

  @SerializedName("doorplateNo")
  public String doorplateNo;

  @SerializedName("entTag")
  public long entTag;

  @SerializedName("entTagDesc")
  public String entTagDesc;

  @SerializedName("establishDate")
  public String establishDate;

  @SerializedName("id")
  public long id;

  /**
   * The JSON key "insuranceAmount" is read into a field with a different name.
   */
  @SerializedName("insuranceAmount")
  public String insurance;

  @SerializedName("lat")
  public double lat;

  @SerializedName("lng")
  public double lng;

  @SerializedName("logisticsPark")
  public String logisticsPark;

  @SerializedName("logisticsParkId")
  public long logisticsParkId;

  @SerializedName("name")
  public String name;

  @SerializedName("permanent")
  public boolean permanent;
  /**
   * Without an annotation, Gson matches this field by its own name, "phone".
   */
  public String phone;

  @SerializedName("provinceId")
  public long provinceId;

  @SerializedName("remark")
  public long remark;

  @SerializedName("status")
  public int status;

  /**
   * The JSON key "recentTurnover" fills turnover.
   */
  @SerializedName("recentTurnover")
  public String turnover;

  @SerializedName("typeStr")
  public String typeStr;

  @SerializedName("types")
  public List<Integer> types;

  /**
   * Joins at most maxCount of the "|"-separated entries of typeStr with spaces and adds postfix
   * when entries were cut off; no typeStr gives "".
   */
  public String getTypes(int maxCount, String postfix) {
    String result = "";
    String[] typeStr = this.typeStr == null ? new String[0] : this.typeStr.split("\\|");
    // Split drops trailing empty strings, so a typeStr of only separators such as "||" also gives
    // an empty array and returns "".
    if (typeStr.length == 0) {
      return result;
    }
    int count = 0;
    for (String type: typeStr) {
      result += type + " ";
      // A maxCount of 0 or less never equals count, so every entry is joined and the postfix is
      // still added.
      if (++count == maxCount) {
        break;
      }
    }
    // Drops the trailing space. For "a|b|c" with maxCount 2 this gives "a b", and because 3 > 2
    // the postfix follows.
    result = result.substring(0, result.length() - 1);
    if (typeStr.length > maxCount)
      result =  result.concat(postfix);
    return result;
  }
}
