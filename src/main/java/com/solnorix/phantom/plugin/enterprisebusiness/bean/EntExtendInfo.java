/*
 * Wraps an EntExtendBean with a business code and an id that may be null.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntExtendInfo implements Serializable {
  public int bizCode;
  public Long id;
  public EntExtendBean bizData;

  public EntExtendInfo() {

  }
}
