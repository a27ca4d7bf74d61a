/*
 * Item-click counterpart of BaseClickListener. Each instance keeps its own ClickThrottle and
 * forwards onItemClick to onItemClicked only when pass returns true.
 */
package com.solnorix.admin.commons.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 防重复点击的列表项点击
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {

    private final ClickThrottle throttle = new ClickThrottle();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click the throttle rejects is dropped, not queued for later.
        if (throttle.pass()) {
            onItemClicked(parent, view, position, id);
        }
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
