/*
 * Holds the id, name, creator and creation time returned after adding an enterprise.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntAddResponse implements Serializable {
  public long id;
  public String name;
  public String creatorName;
  public String createTime;
}
