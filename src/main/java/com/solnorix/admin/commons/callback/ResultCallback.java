/*
 * Callback with separate success and failure methods, both carrying a value of type T.
 */
package com.solnorix.admin.commons.callback;

/**
 * 成功/失败回调
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(T data);
}
