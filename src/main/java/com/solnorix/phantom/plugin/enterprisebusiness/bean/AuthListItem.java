/*
 * Describes one authority entry in a selectable list, with parent and service ids, an audit flag,
 * a status, an int checked state and a sort key.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class AuthListItem implements Serializable {

  public long parentId;
  public long serviceId;
  public boolean audit;

  public int id;

  public String name;
  public String code;
  public int status;

  /**
   * 是否选中状态
   */
  public int checked;

  /**
   * 排序字段
   */
  public int sort;
}
