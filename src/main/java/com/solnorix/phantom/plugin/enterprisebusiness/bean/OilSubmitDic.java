/*
 * Dictionary option with numeric value, description, name and type, shown in SelectItem lists by
 * its name and always reported unselected.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.io.Serializable;

public class OilSubmitDic implements SelectItem, Serializable {
    public long value;
    public String description;
    public String name;
    public int type;

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isSelect() {
        return false;
    }
}
