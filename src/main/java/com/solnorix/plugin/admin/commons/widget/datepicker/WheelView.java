/*
 * Keeps a vertical window of rows centred on currentItem and moves it by touch. rebuildRows
 * recreates the rows when the adapter or row count changes, and bindRows refills them whenever
 * currentItem changes. onTouchEvent turns drag distance into whole-row steps clamped to the item
 * range, reports each real move to the scroll listeners, and brackets the gesture with the change
 * listeners.
 */
package com.solnorix.plugin.admin.commons.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of visibleItems rows with the current item in the middle one. Dragging up or down by
 * one row height moves to the next or previous item; each move is reported to the scroll
 * listeners, and the change listeners hear when a drag starts and ends.
 */
public class WheelView extends LinearLayout {

    private AbstractWheelAdapter viewAdapter;
    /**
     * The middle row is visibleItems / 2, e.g. row 2 of 5.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Y of the touch point the wheel has caught up with; each step moves it one row, so leftover
     * drag carries into the next move.
     */
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildRows();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        viewAdapter = adapter;
        rebuildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        currentItem = index;
        // Not clamped to the adapter's range, and no listener hears about it; only drags are
        // reported.
        bindRows();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    private void rebuildRows() {
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        for (int i = 0; i < visibleItems; i++) {
            // Item 0's view serves only as a template; zero height with weight 1 splits the wheel
            // evenly, and bindRows then fills in the real items.
            addView(viewAdapter.getItem(0, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        bindRows();
    }

    /**
     * Row i shows item currentItem - visibleItems / 2 + i; rows past either end are left blank.
     */
    private void bindRows() {
        for (int i = 0; i < getChildCount(); i++) {
            // E.g. currentItem 0 with 5 rows gives indexes -2 to 2, so the top two rows go
            // invisible.
            int index = currentItem - visibleItems / 2 + i;
            View row = getChildAt(i);
            if (index >= 0 && index < viewAdapter.getItemsCount()) {
                // The returned view is ignored, so only what the adapter writes into the passed
                // row shows.
                viewAdapter.getItem(index, row, this);
                row.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, keeps the row's space so the current item stays in the
                // middle row.
                row.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                for (OnWheelChangedListener listener : changedListeners) {
                    listener.onChangeStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rowHeight = getHeight() / visibleItems;
                int deltaY = (int) (event.getY() - lastY);
                // dragging down brings the earlier items into view
                while (rowHeight > 0 && Math.abs(deltaY) >= rowHeight) {
                    // E.g. rowHeight 100 and deltaY 250: two steps of -1 take deltaY from 250 to
                    // 150 to 50 and raise lastY by 200, so the last 50 carries over.
                    int step = deltaY > 0 ? -1 : 1;
                    int oldValue = currentItem;
                    // At either end newValue equals oldValue, so the drag is still consumed but no
                    // listener is called.
                    int newValue = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + step));
                    deltaY += step * rowHeight;
                    lastY -= step * rowHeight;
                    if (newValue != oldValue) {
                        setCurrentItem(newValue);
                        for (OnWheelScrollListener listener : scrollListeners) {
                            listener.onScrolled(this, -step * rowHeight, oldValue);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelChangedListener listener : changedListeners) {
                    listener.onChangeFinished(this);
                }
                break;
        }
        return true;
    }
}
