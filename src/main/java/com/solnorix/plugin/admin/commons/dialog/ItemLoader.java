/*
 * Supplies pages to SingleSelectDialog and receives its taps and cancel; answers come back through
 * the passed DataCallback.
 */
package com.solnorix.plugin.admin.commons.dialog;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.plugin.admin.commons.bean.ListPage;

/**
 * 选择框的数据来源与回调。loadItems 给出第一页；点选一项时对话框调用 onItemSelected。
 * 回调 DataResult(true, page) 显示（替换为）该页，DataResult(false, null) 关闭对话框。
 */
public interface ItemLoader<T> {

    void loadItems(DataCallback<ListPage<T>> callback);

    void onCancel();

    /**
     * Without an override, a tap goes straight to onReturn with the same callback.
     */
    default void onItemSelected(T item, DataCallback<ListPage<T>> callback) {
        onReturn(item, callback);
    }

    void onConfirm(T item);

    void onReturn(T item, DataCallback<ListPage<T>> callback);
}
