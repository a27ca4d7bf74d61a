/*
 * Serializable wrapper pairing a record id and a string business code with one WheelTerminalBean.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WheelTerminalListBean implements Serializable {
    public long id;
    public WheelTerminalBean bizData;
    public String bizCode;
}
