/*
 * Serializable business data for a technology-service record; all numeric fields are boxed Long or
 * Integer, so each can be null when unset.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WheelTechnologyBean  implements Serializable{
    public Long patent;
    public Integer empCount;
    public String supportingServiceScale;
    public String phone;
    public String email;
    public Long type;
    public Integer channelStoreCount;
    public Long supportingManufacturer;
    public Integer levelOneChannelCount;
    public Integer levelTwoChannelCount;
}
