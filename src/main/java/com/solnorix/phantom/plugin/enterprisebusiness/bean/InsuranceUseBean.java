/*
 * Wraps an InsuranceInfo payload with a nullable Long id and an int bizCode.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class InsuranceUseBean implements Serializable {
    public Long id;
    public int bizCode;
    public InsuranceInfo bizData;
}
