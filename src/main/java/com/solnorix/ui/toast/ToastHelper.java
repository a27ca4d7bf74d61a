/*
 * Shows short toasts through the context held by AppContext; the resource overload looks up its
 * string first.
 */
package com.solnorix.ui.toast;

import android.widget.Toast;

import com.solnorix.utils.AppContext;

/**
 * 显示 Toast（使用应用 Context）
 */
public class ToastHelper {

    private static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    /**
     * AppContext.setContext must have run before either show call.
     */
    public void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public void show(CharSequence text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
