package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * Tracking summary for an enterprise. lastVisit is a long.
 */
public class EntTrackerInfo implements Serializable {

  public int bizType;
  public String bizTypeDesc;
  public String empDesc;
  public int empId;
  public long lastVisit;

}
