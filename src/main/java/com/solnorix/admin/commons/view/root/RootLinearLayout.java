/*
 * LinearLayout subclass with no added behavior that gives page roots their own type; both
 * constructors pass straight through to the parent.
 */
package com.solnorix.admin.commons.view.root;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面根布局（LinearLayout）
 */
public class RootLinearLayout extends LinearLayout {

    public RootLinearLayout(Context context) {
        super(context);
    }

    public RootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
