/*
 * Banner view that shows itself with a no-network hint when connectivity is lost and hides itself
 * when it returns. It inflates its own layout into itself, and while attached to a window it
 * listens for connectivity broadcasts through a receiver registered on attach and removed on
 * detach; setCanRegister decides on attach whether to listen at all.
 */
package com.solnorix.plugincommons.widget.titlebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solnorix.plugin.admin.commons.AppResources;
import com.solnorix.utils.LogUtils;
import com.solnorix.utils.display.ScreenUtils;
import com.solnorix.utils.network.NetworkUtil;

public class NetworkHintWidget extends FrameLayout {
    private TextView hintText;
    private TextView detailButton;
    private NetworkReceiver receiver = null;
    /**
     * Checked only in onAttachedToWindow, so changing it while attached has no effect until the
     * next attach.
     */
    private boolean canRegister = true;

    public NetworkHintWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views to the widget, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(AppResources.Layouts.wlqq_widget_network_hint, this);
        hintText = (TextView) findViewById(AppResources.Ids.hint_text);
        detailButton = (TextView) findViewById(AppResources.Ids.detail_btn);
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setBackgroundColor(getResources().getColor(AppResources.Colors.listpress));
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setHintText(CharSequence hintTextStr) {
        hintText.setText(hintTextStr);
    }

    public void setDetailBtnVisibility(int visibility) {
        detailButton.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setMinimumHeight(ScreenUtils.dp2px(getContext(), 40));
        // When disabled, any receiver left over from an earlier attach is removed instead.
        if (canRegister) {
            registerNetworkReceiver();
        } else {
            unregisterNetworkReceiver();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // The same receiver object is reused across registrations until unregistering clears it.
        if (receiver == null) {
            receiver = new NetworkReceiver();
        }
        try {
            // Registration errors are printed rather than thrown, so the widget still shows but
            // then never updates.
            getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after unregistering so a second call does nothing and the next register
            // creates a fresh receiver.
            receiver = null;
        }
    }

    /**
     * Non-static so it can change the enclosing widget's visibility and texts directly.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Offline shows the whole widget, the detail button and the no-network text;
                // online hides the whole widget with GONE, so it takes no layout space.
                if (!NetworkUtil.isConnected(context)) {
                    LogUtils.logWarn("NetworkHintWidget", "无网络");
                    setVisibility(View.VISIBLE);
                    setDetailBtnVisibility(View.VISIBLE);
                    setHintText(context.getString(AppResources.Strings.no_network_tip));
                } else {
                    LogUtils.logWarn("NetworkHintWidget", "有网络");
                    //有网络的话隐藏
                    setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
