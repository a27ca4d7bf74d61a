/*
 * Holds one static Context for the process; getContext returns null until setContext has been
 * called.
 */
package com.solnorix.utils;

import android.content.Context;

/**
 * 应用 Context，由 Application 启动时设置
 */
public class AppContext {

    private static Context context;

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
