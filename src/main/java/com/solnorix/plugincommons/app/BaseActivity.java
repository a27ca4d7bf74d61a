/*
 * Base screen that builds its window and content in a fixed order, wires an optional title bar
 * whose left button goes back, and keeps a no-network tip view in step with connectivity. onCreate
 * requests window features, colors the decor view, restores state, sets the content (with a tinted
 * status bar and top margin when not full screen), then calls onInitView and initData. The network
 * receiver is registered in onResume and removed in onPause, so the tip only updates while the
 * screen is in the foreground.
 */
package com.solnorix.plugincommons.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.plugincommons.widget.titlebar.WLQQTitleBarWidget;
import com.solnorix.plugincommons.widget.titlebar.listener.OnBtnClickListener;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.network.NetworkUtil;

public abstract class BaseActivity extends BaseManagerActivity implements OnBtnClickListener {
    /**
     * Created in onCreate and registered or unregistered on every resume and pause; it holds this
     * activity so it can find the tip view.
     */
    private NetworkStatusReceiver networkReceiver;
    /**
     * Null when the layout has no view with the title_bar id, so subclasses must check it before
     * use.
     */
    protected WLQQTitleBarWidget titleBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        networkReceiver = new NetworkStatusReceiver(this);

        // Window features must be requested before any setContentView call or Android throws; an
        // override may return an empty array to request none.
        int[] features = getWindowFeatures();
        for (int feature : features) {
            requestWindowFeature(feature);
        }

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(AppResources.Colors.mc3));

        // Runs only for a recreated screen and before the content view is set, so views are not
        // yet available to this hook.
        if (bundle != null) {
            onRestoreState(bundle);
        }

        if (!isFullScreen()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String color = getStatusBarColor();
            // An empty color string skips both the tint and the top margin.
            if (!TextUtils.isEmpty(color)) {
                int statusBarHeight = ScreenUtils.getStatusBarHeight(this);

                // The tint needs the translucent status flag, and the margin equal to the bar
                // height keeps content from sliding under the now translucent bar, e.g. a 24 px
                // bar gives a 24 px top margin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarHeight > 0) {
                    setStatusBarTranslucent(true);
                    StatusBarTintHelper statusBarTintManager = new StatusBarTintHelper(this);
                    statusBarTintManager.setTintEnabled(true);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so getStatusBarColor overrides must return a valid color such as
                    // #RRGGBB.
                    statusBarTintManager.setTintColor(Color.parseColor(color));
                    layoutParams.setMargins(0, statusBarHeight, 0, 0);
                }
            }
            // Inflated with no parent so that the layout params above, including the margin, are
            // the ones applied.
            setContentView(LayoutInflater.from(this).inflate(getLayoutResId(), null), layoutParams);
        } else {
            setContentView(getLayoutResId());
        }

        titleBar = (WLQQTitleBarWidget) findViewById(AppResources.Ids.title_bar);
        if (titleBar != null) {
            titleBar.setOnBtnClickListener(this);
            titleBar.setLeftBtnCompoundDrawablePadding(15);
            Drawable drawableLeft = getResources().getDrawable(AppResources.Drawables.icon_nav_arrow_back);
            titleBar.setLeftBtnCompoundDrawables(drawableLeft, null, null, null);

            // A title resource id of 0 or less leaves the title text unchanged.
            if (getTitleResId() > 0) {
                titleBar.setTitleText(getString(getTitleResId()));
            }
        }

        // Both hooks run after the content and title bar are in place, so they can look up views.
        onInitView();

        initData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setStatusBarTranslucent(boolean on) {
        // The edited attributes take effect only once they are written back with setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent bit and AND with its complement clears it, leaving every
            // other flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 界面是否全屏展示，默认为否
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected String getStatusBarColor() {
        return getString(AppResources.Strings.bg_status_bar);
    }

    protected int[] getWindowFeatures() {
        // The default hides the window title; an override replaces this list rather than adding to
        // it.
        return new int[]{Window.FEATURE_NO_TITLE};
    }

    protected void onInitView() {

    }

    protected void initData() {

    }

    protected void goBack() {
        // Default action of the title bar's left button; override to change what going back does.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onPause, so each resume registers again after the previous
        // pause removed it.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onLeftBtnClick(View view) {
        goBack();
    }

    @Override
    public void onRightBtnClick(View view) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @StringRes
    protected abstract int getTitleResId();

    /**
     * Static so it keeps no implicit outer reference; the activity is passed in explicitly.
     */
    private static class NetworkStatusReceiver extends BroadcastReceiver {
        private Activity activity;

        public NetworkStatusReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Looked up on every broadcast, so a layout without no_network_tip is ignored; any
                // exception is logged instead of thrown.
                View noNetWorkTip = activity.findViewById(AppResources.Ids.no_network_tip);
                if (noNetWorkTip != null) {
                    if (!NetworkUtil.isConnected(context)) {
                        noNetWorkTip.setVisibility(View.VISIBLE);
                    } else {
                        noNetWorkTip.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                LogUtils.logError("NetstatsReceiver", e.toString());
            }
        }
    }
}
