/*
 * Pairs an authority id with an action code. The constructor stores its status argument as action.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EntAuthority implements Serializable {
  public int authorityId;
  public int action;

  public EntAuthority(int id, int status) {
    authorityId = id;
    action = status;
  }
}
