package com.solnorix.admin.commons.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防重复点击的列表项点击
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onItemClicked(parent, view, position, id);
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
