/*
 * Adds one full-width view, as tall as the status bar, to the top of the activity's decor view at
 * construction; it stays hidden until setTintEnabled(true), and setTintColor paints it.
 */
package com.solnorix.plugincommons.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnorix.utils.display.ScreenUtils;

/**
 * Puts a coloured view of the status bar's height at the top of the window, behind a translucent
 * status bar.
 */
public class StatusBarTintHelper {

    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
