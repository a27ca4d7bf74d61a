/*
 * Image picking modes, each mapped to the int code getMode returns.
 */
package com.solnorix.plugin.admin.commons.constant;

/**
 * 选图方式，作为 select_mode 传给宿主
 */
public enum SelectImageMode {
    MODE_DEFAULT(0);

    private final int mode;

    SelectImageMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
