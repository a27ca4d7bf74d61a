/*
 * Holds the extended figures of an enterprise. Boxed numbers stay null when not given, and the two
 * id lists start empty instead of null.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntExtendBean implements Serializable {

  /**
   * 车辆数
   */
  public Integer ownVehicle;
  /**
   * 人员数
   */
  public Integer empNum;
  /**
   * 仓库面积
   */
  public Integer storageArea;
  /**
   * 运费
   */
  public Double freight;
  /**
   * 近期营业额
   */
  public Double recentTurnover;

  /**
   * 公司软件列表
   */
  public List<Long> software = new ArrayList<>();
  /**
   * 其他类型标签
   */
  public List<Long> otherLabels = new ArrayList<>();

  public EntExtendBean() {

  }
}
