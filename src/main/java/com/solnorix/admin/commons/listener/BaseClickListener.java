/*
 * Routes each click through a ClickThrottle owned by this listener instance, and calls onViewClick
 * only when pass allows it.
 */
package com.solnorix.admin.commons.listener;

import android.view.View;

/**
 * 防重复点击：两次点击间隔太短时后一次被忽略
 */
public abstract class BaseClickListener implements View.OnClickListener {

    /**
     * Per instance, so views sharing one listener also share one throttle window.
     */
    private final ClickThrottle throttle = new ClickThrottle();

    @Override
    public void onClick(View v) {
        if (throttle.pass()) {
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
