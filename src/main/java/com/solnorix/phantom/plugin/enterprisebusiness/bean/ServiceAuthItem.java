/*
 * Holds one int id given at construction.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class ServiceAuthItem implements Serializable {
  public int id;

  public ServiceAuthItem(int id) {
    this.id = id;
  }
}
