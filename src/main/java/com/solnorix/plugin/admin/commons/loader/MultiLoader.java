package com.solnorix.plugin.admin.commons.loader;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.plugin.admin.commons.bean.ListPage;

import java.util.List;

/**
 * 多选框的数据来源与回调。load 给出一页；点一项调用 onItemClick，其回调 DataResult(true, page)
 * 换成该页，DataResult(false, null) 只刷新选中状态；确定时 onConfirm 收到所有选中项。
 */
public interface MultiLoader<T> {

    void load(DataCallback<ListPage<T>> callback);

    void onCancel();

    /**
     * Only the current page's selected items, possibly none.
     */
    void onConfirm(List<T> items);

    /**
     * Must flip the item's selection itself; the dialog only redraws.
     */
    void onItemClick(T item, DataCallback<ListPage<T>> callback);
}
