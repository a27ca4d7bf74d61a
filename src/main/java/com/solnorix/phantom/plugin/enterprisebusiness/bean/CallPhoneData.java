/*
 * Holds the name and number shown when placing a phone call.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class CallPhoneData implements Serializable {
  /**
   * 拨打电话的名字
   */
  public CharSequence name;
  /**
   * 拨打电话的号码
   */
  public String phone;
}
