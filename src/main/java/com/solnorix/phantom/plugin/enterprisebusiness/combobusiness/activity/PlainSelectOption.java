/*
 * A name-only SelectItem whose name is set within the package; isSelect always returns false.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.combobusiness.activity;

import com.solnorix.plugin.admin.commons.bean.SelectItem;

class PlainSelectOption implements SelectItem {
    String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return false;
    }
}
