/*
 * Describes one employee: company, user and work number, name, mobile, organization ids and paths,
 * status and picture.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EmployeeBean implements Serializable {
  public int companyId;
  public String companyName;
  public String userId;
  public String workNo;
  public String name;
  public String mobile;
  public long organizationId;
  public String organizationPath;
  public String organizationCodePath;
  public int status;
  public String picture;
}
