/*
 * Base dialog callback whose two button methods default to doing nothing, so implementers override
 * only the buttons they handle.
 */
package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

/**
 * 对话框按钮回调；双按钮对话框调用 onLeftClick / onRightClick
 */
public interface DialogListener {

    default void onLeftClick(BaseDialog dialog, View view) {
    }

    default void onRightClick(BaseDialog dialog, View view) {
    }
}
