package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * 当前定位实体类
 */
public class WLLocation implements Serializable {
  /**
   * 刷新时间戳
   */
  public long refreshTimestamp;

  /**
   * 定位类型
   */
  public int locType;

  /**
   * wgs84坐标 纬度
   */
  public double latitudeWGS84;

  /**
   * wgs84坐标经度
   */
  public double longitudeWGS84;

  /**
   * gcj02坐标 纬度
   */
  public double latitudeGCJ02;

  /**
   * gcj02坐标 经度
   */
  public double longitudeGCJ02;

  /**
   * 经度
   */
  public double longitude;

  /**
   * 纬度
   */
  public double latitude;

  /**
   * 海拔高度
   */
  public String altitude;

  /**
   * 城市Code
   */
  public String cityCode;

  /**
   * 省份
   */
  public String province;

  /**
   * 城市
   */
  public String city;

  /**
   * 地区
   */
  public String district;

  /**
   * 街道描述
   */
  public String address;
}
