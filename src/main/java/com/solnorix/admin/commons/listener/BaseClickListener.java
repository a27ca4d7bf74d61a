package com.solnorix.admin.commons.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：两次点击间隔太短时后一次被忽略
 */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval back, so the first click always passes.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
