/*
 * One change-log entry: business id, model, operation, changed value, operator, remark and
 * creation time.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class OilSubmitFlowInfo implements Serializable {
    public String bizId;
    public int id;
    public int model;
    public String operate;
    public String changeValue;
    public String operator;
    public String remark;
    public long createTime;

}
