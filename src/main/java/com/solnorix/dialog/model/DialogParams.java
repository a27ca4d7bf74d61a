/*
 * Parameter holder for building a dialog. The constructor chosen decides which button texts are
 * filled and fixes the highlighted button. The public fields stay changeable until the dialog is
 * built.
 */
package com.solnorix.dialog.model;

import android.view.Gravity;
import android.view.View;

/**
 * 创建对话框的参数：单按钮对话框给 singleBtnTxt，双按钮对话框给 leftBtnTxt 与 rightBtnTxt
 */
public class DialogParams {

    public String title;
    public CharSequence content;
    public DialogLevel level;
    public String singleBtnTxt;
    public String leftBtnTxt;
    public String rightBtnTxt;
    /**
     * 0 表示不改按钮文字颜色
     */
    public int leftBtnColor;
    /**
     * Right-button counterpart of leftBtnColor.
     */
    public int rightBtnClolr;
    /**
     * 单位 sp
     */
    public float mContentTextSize = 16;
    /**
     * 内容多于一行时的对齐方式
     */
    public int mContentGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    public boolean isCancelable = true;
    public View customContentView;
    public View customContentViewWithOutButton;

    /**
     * Set only by the constructors and with no setter, so it changes only by choosing the other
     * constructor.
     */
    private ButtonPosition highLightBtnPosition;

    public DialogParams(String title, String content, DialogLevel level, String singleBtnTxt) {
        this.title = title;
        // The field is a CharSequence, so styled text can be assigned later even though the
        // constructor takes a String.
        this.content = content;
        this.level = level;
        this.singleBtnTxt = singleBtnTxt;
        this.highLightBtnPosition = ButtonPosition.MIDDLE;
    }

    public DialogParams(String title, String content, DialogLevel level, String leftBtnTxt, String rightBtnTxt) {
        this.title = title;
        this.content = content;
        this.level = level;
        this.leftBtnTxt = leftBtnTxt;
        this.rightBtnTxt = rightBtnTxt;
        this.highLightBtnPosition = ButtonPosition.RIGHT;
    }

    /**
     * 单按钮时强调中间按钮，双按钮时强调右边（确认）按钮
     */
    public ButtonPosition getHighLightBtnPostion() {
        return highLightBtnPosition;
    }

    /**
     * These three fixed answers are public and non-final, so a subclass can override them to show
     * the close button, hide the title or make it bold.
     */
    public boolean isShowCloseBtn() {
        return false;
    }

    public boolean isShowTitle() {
        return true;
    }

    public boolean isTitleBold() {
        return false;
    }

    public void setCustomContentViewWithOutButton(View view) {
        this.customContentViewWithOutButton = view;
    }
}
