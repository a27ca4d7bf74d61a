/*
 * Id and name pair exposed as a SelectItem whose label is the raw name and which always reports
 * unselected.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.io.Serializable;

public class LogisticsPark implements SelectItem, Serializable {
    public long id;
    public String name;

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isSelect() {
        return false;
    }
}
