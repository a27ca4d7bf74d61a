/*
 * Gives ItemLoader implementations onCancel, onConfirm and onReturn handlers that only log a
 * warning naming the handler, so a subclass can override just the callbacks it reacts to.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.admin.commons.callback.DataCallback;
import com.solnorix.plugin.admin.commons.bean.ListPage;
import com.solnorix.plugin.admin.commons.dialog.ItemLoader;
import com.solnorix.utils.LogUtils;

/**
 * 默认的回调
 */

public abstract  class DefaultDialogCallback <T> implements ItemLoader<T> {
    @Override
    public void onCancel() {
        LogUtils.logWarn("onCancel");
    }

    @Override
    public void onConfirm(T item) {
        LogUtils.logWarn("onConfirm");
    }

    /**
     * The callback is never invoked here, so a caller waiting on it receives no page unless a
     * subclass overrides this.
     */
    @Override
    public void onReturn(T item, DataCallback<ListPage<T>> callback) {
        LogUtils.logWarn("onReturn");
    }
}
