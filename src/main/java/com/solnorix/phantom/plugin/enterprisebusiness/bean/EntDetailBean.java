/*
 * Sends or receives oil business data for one enterprise, tagged with a business code and an id
 * that may be null.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntDetailBean implements Serializable {
  public int bizCode;

  public Long id;

  public EntOilInfo bizData;

}
