/*
 * Declares callbacks a widget fires when data is selected and when the choice is confirmed.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.widget;

public interface WidgetCallback {
    /**
     * 选择数据后回调
     */
    void onSelect(String data);

    /**
     * 选择确认后回调
     */
    void onConfirm();
}
