/*
 * Wraps one InsuranceBean payload with a long id and a string bizCode.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class InsuranceListBean implements Serializable {
    public long id;
    public String bizCode;
    public InsuranceBean bizData;
}
