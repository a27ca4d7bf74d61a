/*
 * Region permission flags: a whole-nation switch plus province, city and county maps from string
 * keys to Boolean values, each bound to its JSON key.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ReginPermData implements Serializable {
    @SerializedName("provinceMap")
    public Map<String, Boolean> provinceMap;
    @SerializedName("cityMap")
    public Map<String, Boolean> cityMap;
    @SerializedName("wholeNationFlag")
    public boolean wholeNationFlag;
    @SerializedName("countyMap")
    public Map<String, Boolean> countyMap;
}
