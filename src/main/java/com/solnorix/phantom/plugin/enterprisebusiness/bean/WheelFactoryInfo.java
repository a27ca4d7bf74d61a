/*
 * Serializable wrapper carrying a record id, an int business code and a WheelFactoryBean payload.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * 轮胎生产厂
 **/

public class WheelFactoryInfo implements Serializable {
    public int bizCode;
    public WheelFactoryBean bizData;
    public Long id;
}
