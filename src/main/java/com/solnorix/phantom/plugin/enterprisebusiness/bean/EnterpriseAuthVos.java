/*
 * Serializable holder for one authorization entry; type and subList are declared as Object, so
 * their content is not tied to any shape here.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EnterpriseAuthVos implements Serializable {
  public String name;
  public int status;
  public Object type;
  public int id;
  public long parentId;
  public int sort;
  public long serviceId;
  public String code;
  public boolean audit;
  public Object subList;
  public boolean editable;
}
