package com.solnorix.plugincommons.widget.titlebar.listener;

import android.view.View;

/**
 * Clicks on the title bar's left and right buttons.
 */
public interface OnBtnClickListener {

    /**
     * view is the clicked button.
     */
    void onLeftBtnClick(View view);

    void onRightBtnClick(View view);
}
