/*
 * Serializable wrapper carrying a record id, an int business code and a WheelTechnologyBean
 * payload.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * 技术服务
 **/

public class WheelTechnologyInfo  implements Serializable{
    public int bizCode;
    public WheelTechnologyBean bizData;
    public Long id;
}
