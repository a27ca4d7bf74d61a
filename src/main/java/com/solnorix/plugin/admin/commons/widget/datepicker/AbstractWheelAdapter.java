/*
 * Supplies the item views a wheel scrolls through. It inflates the item layout only when no
 * recycled view is given, and fills the text from getItemText. The item at currentItem, fixed at
 * construction, is drawn at maxTextSize, and every other item at minTextSize. Each distinct text
 * view handed out is kept in itemViews.
 */
package com.solnorix.plugin.admin.commons.widget.datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the item views of a WheelView from an item layout and the id of its text view. The
 * current item's text gets maxTextSize, the others minTextSize; every text view handed out is
 * kept in getItemViews.
 */
public abstract class AbstractWheelAdapter {

    private final Context context;
    private final int itemResourceId;
    /**
     * Not final, because setItemTextResource can change which child getItem looks up.
     */
    private int itemTextResourceId;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                   int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (cachedView == null) {
            cachedView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) cachedView.findViewById(itemTextResourceId);
        // contains keeps a recycled view from being added twice, so the list holds one entry per
        // distinct text view and only grows.
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        textView.setText(getItemText(index));
        // setTextSize(float) uses sp units. With currentItem 2 and sizes 18 and 14, index 2 gets
        // 18sp and every other index gets 14sp.
        textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
        return cachedView;
    }
}
