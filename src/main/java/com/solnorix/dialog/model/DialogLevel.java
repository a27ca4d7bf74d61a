/*
 * Dialog levels, carried in DialogParams.level.
 */
package com.solnorix.dialog.model;

/**
 * 对话框级别，决定内容文字的颜色
 */
public enum DialogLevel {
    ALERT, IMPORTANT, WARN
}
