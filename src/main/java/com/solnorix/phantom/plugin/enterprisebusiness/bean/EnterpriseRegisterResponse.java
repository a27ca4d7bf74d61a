/*
 * Serializable result of an enterprise registration: org and record ids, type, mobile, admin id
 * and three license strings.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EnterpriseRegisterResponse implements Serializable {
  public int orgId;
  public int type;
  public String mobile;
  public long id;
  public String orgLicense;
  public String businessLicense;
  public String taxLicense;
  public long adminId;
}
