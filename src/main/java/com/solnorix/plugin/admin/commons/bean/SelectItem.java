/*
 * Lets the dialog adapters draw any row type from its name and selected flag.
 */
package com.solnorix.plugin.admin.commons.bean;

/**
 * 选择框中的一项：显示的名称和是否选中
 */
public interface SelectItem {

    String getName();

    boolean isSelect();
}
