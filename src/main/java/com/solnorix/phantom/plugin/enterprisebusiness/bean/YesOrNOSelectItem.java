/*
 * Fixed yes/no choice for selection lists, mapping true to 是 and false to 否.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.plugin.admin.commons.bean.SelectItem;

public enum YesOrNOSelectItem implements SelectItem {
    YES(true, "是"),
    NO(false, "否");

    public final boolean key;
    private final String mDesc;

    YesOrNOSelectItem(boolean key, String mDesc) {
        this.key = key;
        this.mDesc = mDesc;
    }

    /**
     * Picks the constant directly from the boolean, without searching the values.
     */
    public static String getDescBykey(boolean key) {
        return key ? YES.mDesc : NO.mDesc;
    }

    @Override
    public String getName() {
        return mDesc;
    }

    /**
     * Always false, since enum constants are shared and hold no selection state.
     */
    @Override
    public boolean isSelect() {
        return false;
    }

}
