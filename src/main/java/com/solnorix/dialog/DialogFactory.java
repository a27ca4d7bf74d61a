/*
 * Creates configured one- and two-button dialogs from a DialogParams object. Each method checks
 * its arguments, builds the dialog, applies the settings for its kind of button, then passes the
 * dialog, the params and the listener to bindDialogParams for the settings both kinds share.
 * Returned dialogs are not shown: the caller calls show, and the level colour takes effect only
 * then.
 */
package com.solnorix.dialog;

import android.app.Activity;
import android.view.View;

import com.solnorix.dialog.listener.DialogListener;
import com.solnorix.dialog.listener.SingleButtonListener;
import com.solnorix.dialog.listener.TwoButtonListener;
import com.solnorix.dialog.model.ButtonPosition;
import com.solnorix.dialog.model.DialogParams;

public class DialogFactory {


    public static BaseDialog createSingleButtonDialog(Activity context, DialogParams dialogParams, SingleButtonListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("activity不能为空");
        }
        // The dialog is built before params are checked, so a null params throws only after the
        // layouts are inflated.
        SingleButtonDialog dialog = new SingleButtonDialog(context, DialogResources.StyleRes.Dialog_Style);
        if (dialogParams == null) {
            throw new IllegalArgumentException("对话框基本参数信息不能为空");
        } else {
            dialog.setButtonText(dialogParams.singleBtnTxt);
            // Only a MIDDLE highlight applies to the single button; other positions leave it
            // unchanged.
            if (dialogParams.getHighLightBtnPostion()== ButtonPosition.MIDDLE) {
                dialog.setHighLight(true);
            }
            dialog.setCancelable(dialogParams.isCancelable);
            dialog.setContentTextSize(dialogParams.mContentTextSize);
            dialog.setCloseButtonVisible(dialogParams.isShowCloseBtn());
            dialog.setTitleBold(dialogParams.isTitleBold());
        }


        bindDialogParams(dialog, dialogParams, listener);
        return dialog;
    }

    /**
     * 双按钮对话框的创建方法
     */
    public static BaseDialog createTwoButtonDialog(Activity context, DialogParams dialogParams, TwoButtonListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("activity不能为空");
        }
        TwoButtonDialog dialog = new TwoButtonDialog(context, DialogResources.StyleRes.Dialog_Style);
        if (dialogParams == null) {
            throw new IllegalArgumentException("对话框基本参数信息不能为空");
        } else {
            dialog.setLeftButtonText(dialogParams.leftBtnTxt);
            dialog.setRightButtonText(dialogParams.rightBtnTxt);
            dialog.setContentTextSize(dialogParams.mContentTextSize);
            dialog.setCancelable(dialogParams.isCancelable);
            dialog.setCloseButtonVisible(dialogParams.isShowCloseBtn());
            dialog.setTitleBold(dialogParams.isTitleBold());
            // Zero counts as no colour given and keeps the layout's colour, so fully transparent
            // black (0) cannot be chosen.
            if (dialogParams.rightBtnClolr != 0) {
                dialog.setRightButtonColor(dialogParams.rightBtnClolr);
            }
            if (dialogParams.leftBtnColor != 0) {
                dialog.setLeftButtonColor(dialogParams.leftBtnColor);
            }

            // Runs after the custom colours, so a LEFT or RIGHT highlight replaces the colour set
            // for that button.
            dialog.setHighLightPosition(dialogParams.getHighLightBtnPostion());

        }
        bindDialogParams(dialog, dialogParams, listener);
        return dialog;
    }


    private static void bindDialogParams(BaseDialog dialog, DialogParams dialogParams, DialogListener listener) {
        if (dialog != null) {
            // Order matters: setCustomContentView removes all children, including a view just
            // added by addCustomContentView, so when both are set only customContentView remains.
            if (dialogParams.customContentViewWithOutButton != null) {
                dialog.addCustomContentView(dialogParams.customContentViewWithOutButton);
            }
            if (dialogParams.customContentView != null) {
                dialog.setCustomContentView(dialogParams.customContentView);
            }

            if (dialogParams.isShowTitle()) {
                dialog.setTitleVisibility(View.VISIBLE);
            } else {
                dialog.setTitleVisibility(View.GONE);
            }
            // A null or empty title shows the default title text, even when the title is hidden.
            dialog.setTitleText(dialogParams.title);
            // The gravity is applied only if the content wraps to more than one line after layout.
            dialog.setContentTextWithGravity(dialogParams.content, dialogParams.mContentGravity);
            // Stored only; the matching text colour is applied at show.
            dialog.setLevel(dialogParams.level);
            dialog.setListener(listener);
            dialog.setContentTextSize(dialogParams.mContentTextSize);
        }
    }
}
