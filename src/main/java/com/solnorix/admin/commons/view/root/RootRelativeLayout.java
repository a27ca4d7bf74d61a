/*
 * RelativeLayout subclass with no added behavior that gives page roots their own type; both
 * constructors pass straight through to the parent.
 */
package com.solnorix.admin.commons.view.root;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面根布局（RelativeLayout）
 */
public class RootRelativeLayout extends RelativeLayout {

    public RootRelativeLayout(Context context) {
        super(context);
    }

    public RootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
