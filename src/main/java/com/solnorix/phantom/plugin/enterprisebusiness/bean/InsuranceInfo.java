/*
 * Insurance usage summary; inUseInsurance and needInsurance are boxed, so they can be null when
 * absent.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class InsuranceInfo implements Serializable {
    public Integer inUseInsurance;
    public int insuranceNum;
    public String remark;
    public Boolean needInsurance;
}
