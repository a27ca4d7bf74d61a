/*
 * Holds a name and a router URL for a collected entry.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class CollectBean implements Serializable {


  public CollectBean() {

  }

  public String name;
  public String routerUrl;

}
