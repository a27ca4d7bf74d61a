/*
 * Service record with code, name, status and auth flag, listing AuthListItem entries in authList.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceRep implements Serializable {
  public String serviceCode;
  public boolean hasAuth;
  public int id;
  public int status;
  public String serviceName;
  public List<AuthListItem> authList;
}
