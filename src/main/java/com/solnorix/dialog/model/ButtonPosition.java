/*
 * Button positions; DialogParams uses one to mark the button to highlight.
 */
package com.solnorix.dialog.model;

/**
 * 对话框按钮位置
 */
public enum ButtonPosition {
    LEFT, MIDDLE, RIGHT
}
