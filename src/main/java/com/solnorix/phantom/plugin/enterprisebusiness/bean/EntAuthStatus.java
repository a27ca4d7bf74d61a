/*
 * Lists the review states of an authority, from default through audit and reject to pass, coded 0
 * to 3.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

public enum EntAuthStatus {
  DEFAULT(0),
  AUDIT(1),
  REJECT(2),
  PASS(3);
  public final int status;

  EntAuthStatus(int status) {
    this.status = status;
  }
}
