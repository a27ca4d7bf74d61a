package com.solnorix.admin.commons.listener;

import android.os.SystemClock;

/**
 * 防重复点击：两次点击间隔太短时后一次被忽略
 */
final class ClickThrottle {

    /**
     * In milliseconds of elapsedRealtime, which does not jump when the wall clock is set.
     */
    private static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval back, so the first click always passes.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    boolean pass() {
        long now = SystemClock.elapsedRealtime();
        // A refused click leaves lastClickTime unchanged; a click exactly 500 ms later passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
