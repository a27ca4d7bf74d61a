/*
 * Wraps the oil business data of an enterprise in its data field.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntBizInfo implements Serializable {

  public EntOilInfo data;

  public EntBizInfo() {

  }
}
