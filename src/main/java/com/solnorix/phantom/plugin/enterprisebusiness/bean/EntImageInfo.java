/*
 * Pairs an image URL with its type code.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntImageInfo implements Serializable {
  public int type;
  public String url;
}
