/*
 * Serializable business data for a channel record; boxed fields can hold null, keeping an absent
 * value distinct from zero, and unboxing a null one throws NullPointerException.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WheelChannelBean implements Serializable{
    public Long level;
    public String annualInAgreement;
    public Integer empCount;
    public Long supportingManufacturer;
    public String phone;
    public String email;
    public Integer serviceLogisticsCount;
    public String serviceTerminalType;
    public Integer childLevelOneChannelCount;
    public Integer childLevelTwoChannelCount;
    public Integer childChannelStoreCount;
}
