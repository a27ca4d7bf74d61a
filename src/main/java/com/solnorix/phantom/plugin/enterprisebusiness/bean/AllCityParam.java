/*
 * Carries the province, city and district ids picked in a region chooser, each starting at DEFAULT
 * until set.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * <p>
 * 全行政城市选择参数
 */
public class AllCityParam implements Serializable {

  public static final long DEFAULT = -1;

  /**
   * 省的id
   */
  public long mPid = DEFAULT;

  /**
   * 市的id
   */
  public long mCid = DEFAULT;

  /**
   * 区的id
   */
  public long mCntid = DEFAULT;

}
