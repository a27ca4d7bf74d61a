/*
 * Wraps an EtcUsageInfo payload with a record id and an integer bizCode.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class EtcBizInfo implements Serializable {

  public long id;
  public int bizCode;
  public EtcUsageInfo bizData;
}
