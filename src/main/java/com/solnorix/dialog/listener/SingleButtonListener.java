/*
 * Adds the one-button click method to DialogListener; SingleButtonDialog checks for this type
 * before calling it.
 */
package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

/**
 * 单按钮对话框的回调
 */
public interface SingleButtonListener extends DialogListener {

    void onClick(BaseDialog dialog, View view);
}
