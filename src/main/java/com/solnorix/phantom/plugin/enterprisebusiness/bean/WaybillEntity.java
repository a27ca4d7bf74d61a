/*
 * Serializable holder pairing a description of application conditions with a list of
 * WaybillItemDes entries.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import java.io.Serializable;
import java.util.List;

public class WaybillEntity implements Serializable {
    public String applyConditionDesc;
    public List<WaybillItemDes> applySimpleDTO;
}
