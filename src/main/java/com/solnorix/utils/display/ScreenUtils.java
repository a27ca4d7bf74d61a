/*
 * Pixel helpers: status bar height from the system dimen resource, dp to px conversion and the
 * display size.
 */
package com.solnorix.utils.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

    /**
     * Returns 0 when the system has no status bar height.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
