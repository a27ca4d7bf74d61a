/*
 * Serializable business data for a repair record; terminalStoreCount is a primitive int defaulting
 * to 0, while the other numeric fields are boxed and may be null.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WheelRepairBean  implements Serializable{
    public Long serviceType;
    public Long serviceObject;
    public String serviceTireBrand;
    public Integer empCount;
    public String annualServiceCapacity;
    public int terminalStoreCount;
    public String phone;
    public String email;
    public Integer serviceLogisticsCount;
    public Integer terminalStoreCode;
}
