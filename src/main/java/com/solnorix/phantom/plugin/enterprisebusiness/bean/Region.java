/*
 * Region node with id, parent id, level, coordinates and name; mStatus starts at 1.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class Region implements Serializable {
  public long id;
  public long parent;
  public int level;
  public double lat;
  public double lng;
  public int mStatus = 1;
  public String name;
}
