/*
 * Serializable wrapper carrying a record id, an int business code and a WheelChannelBean payload.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

/**
 * 轮胎业务
 **/

public class WheelChannelInfo implements Serializable {
    public int bizCode;
    public WheelChannelBean bizData;
    public Long id;
}
