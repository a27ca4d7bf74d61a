/*
 * Redeclares both DialogListener defaults as abstract, so an implementer must handle both the left
 * and the right click.
 */
package com.solnorix.dialog.listener;

import android.view.View;

import com.solnorix.dialog.BaseDialog;

/**
 * 双按钮对话框的回调，左右按钮都要处理
 */
public interface TwoButtonListener extends DialogListener {

    @Override
    void onLeftClick(BaseDialog dialog, View view);

    @Override
    void onRightClick(BaseDialog dialog, View view);
}
