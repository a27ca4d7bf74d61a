/*
 * Serializable dictionary entry with id, parentId, type, a paramName and paramValue pair,
 * description, create and update times, status and sort order.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EnterpriseDict implements Serializable {
    public int id;
    public int parentId;
    public String type;
    public String paramName;
    public String paramValue;
    public String description;
    public long createTime;
    public long updateTime;
    public int status;
    public int sort;
}
