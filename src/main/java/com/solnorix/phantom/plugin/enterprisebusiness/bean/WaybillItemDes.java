/*
 * Serializable description of one waybill item: id, name, whether it is required, and an order
 * number.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;

public class WaybillItemDes implements Serializable {
    public int id;
    public String name;
    public boolean necessity;
    public int orderNo;
}
