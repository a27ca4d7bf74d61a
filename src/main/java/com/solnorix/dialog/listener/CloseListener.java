/*
 * Callback for a dialog's close button, receiving the view that was clicked.
 */
package com.solnorix.dialog.listener;

import android.view.View;

/**
 * 对话框关闭按钮的回调，在关闭之前调用
 */
public interface CloseListener {

    void onClose(View view);
}
