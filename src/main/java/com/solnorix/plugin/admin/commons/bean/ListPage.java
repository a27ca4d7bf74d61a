/*
 * One page of a select dialog: the title shown above the items.
 */
package com.solnorix.plugin.admin.commons.bean;

import java.util.List;

/**
 * 选择框的一页：标题和选项
 */
public class ListPage<T> {

    public String title;
    public List<T> items;
    public boolean multiSelect;
}
