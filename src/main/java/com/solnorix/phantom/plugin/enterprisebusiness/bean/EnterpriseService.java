/*
 * Serializable service entry with code, name, status and auth flags, carrying two separate lists
 * of EnterpriseAuthVos in authVos and authList.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class EnterpriseService implements Serializable {
  public String serviceCode;
  public boolean hasAuth;
  public int status;
  public int id;
  public String serviceName;
  public boolean editable;
  public List<EnterpriseAuthVos> authVos;
  public List<EnterpriseAuthVos> authList;
}
