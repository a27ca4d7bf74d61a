/*
 * Single-method callback that receives a DataResult holding a success flag and data.
 */
package com.solnorix.admin.commons.callback;

/**
 * 数据回调，选择框加载数据或选中后回传结果
 */
public interface DataCallback<T> {

    void onResult(DataResult<T> result);
}
