/*
 * Gives subclass screens two toast helpers backed by the shared ToastHelper instance; the text
 * variant skips null or empty text, while the resource variant passes the id straight through.
 */
package com.solnorix.plugincommons.app;

import android.text.TextUtils;

import com.solnorix.phantom.library.proxy.PluginInterceptActivity;
import com.solnorix.ui.toast.ToastHelper;

public abstract class BaseUtilsActivity extends PluginInterceptActivity {
    /**
     * show toast
     *
     * @param resId string resource of the toast text
     */
    protected void showToast(int resId) {
        ToastHelper.getInstance().show(resId);
    }

    protected void showToast(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.getInstance().show(text);
        }
    }
}
