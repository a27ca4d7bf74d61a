/*
 * Holds one authority id with an int action code.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntChildBean implements Serializable {

  public int action;
  public int authorityId;

  public EntChildBean() {
  }

}
