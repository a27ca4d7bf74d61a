/*
 * Holds a summary of an enterprise account with type, status and build status codes as strings,
 * each with a description.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntAccountInfo implements Serializable {

  /**
   * Bind states are string codes "0", "1" and "2", so they must be compared with equals, not ==.
   */
  public static final String BINDED_STATUES = "2";
  public static final String UN_BIND_STATUES = "1";
  public static final String CAN_BIND_STATUES = "0";

  public long id;
  public String fullName;
  public String type;
  public String typeDesc;
  public String status;
  public String statusDesc;
  public String mobile;
  public String email;
  public String legalPerson;
  public String area;
  public String buildStatus;
  public String buildStatusDesc;
  public boolean editable;

}
