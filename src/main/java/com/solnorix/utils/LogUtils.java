/*
 * Static wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package com.solnorix.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    /**
     * Tag for the overloads that take no tag.
     */
    private static final String DEFAULT_TAG = "LogUtils";

    public static void logInfo(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logWarn(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * No formatting happens; the message is logged as given, like logWarn.
     */
    public static void logWarnFormat(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logErrorThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
