/*
 * Lists the change to make to an authority, keep, open or close, each with the int code 0, 1 or 2.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

public enum EntAuthAction {
  KEEP(0),
  OPEN(1),
  CLOSE(2);

  public final int action;

  EntAuthAction(int action) {
    this.action = action;
  }
}
