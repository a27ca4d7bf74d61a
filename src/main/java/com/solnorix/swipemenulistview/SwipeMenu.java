package com.solnorix.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The menu behind a row: a horizontal strip whose child views are the menu items, index 0 first.
 */
public class SwipeMenu extends LinearLayout {

    public SwipeMenu(Context context) {
        super(context);
        // Items go left to right, index 0 at the left.
        setOrientation(HORIZONTAL);
    }
}
