/*
 * Serializable wrapper carrying a record id, an int business code and a WheelRepairBean payload.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * 修补终端
 **/

public class WheelRepairInfo implements Serializable {
    public int bizCode;
    public WheelRepairBean bizData;
    public Long id;
}
