/*
 * Collects authority changes for one company and service: a list of EntAuthority entries plus an
 * overall action code.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class EntAuthChange implements Serializable {
  public long companyId;
  public List<EntAuthority> authorityList;
  public int serviceId;
  public int action;
}
