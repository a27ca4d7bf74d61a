/*
 * Describes one dictionary-based item with a business code, a direct URI and a gather flag.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntItemInfo implements Serializable {
  public String dictValue;
  public String dictName;
  public String bizCode;
  public String direct_uri;
  public boolean isGather;
}
