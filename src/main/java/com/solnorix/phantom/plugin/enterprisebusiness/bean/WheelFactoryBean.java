/*
 * Serializable business data for a factory record; every non-string field is boxed, so each can be
 * null when unset.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WheelFactoryBean implements Serializable{
    public Long type;
    public String tireChildBrand;
    public Integer totalOutput;
    public Integer empCount;
    public Integer channelStoreCount;
    public Integer levelOneChannelCount;
    public Integer levelTwoChannelCount;
    public Long supportingManufacturer;
    public String phone;
    public String email;
}
