// Stand-in for the host app's page statistics reporter (the host app is not part of this
// project): it only logs.
package com.solnorix.plugin.reporter.page;

import android.util.Log;

import java.util.HashMap;

public class PageReporter {

    private static final String TAG = "PageReporter";

    public static void onPageResume(String module, String page, String className) {
        Log.d(TAG, "resume " + module + " " + page + " " + className);
    }

    public static void onPagePause(String module, String page, String className, HashMap<String, String> extra) {
        Log.d(TAG, "pause " + module + " " + page + " " + className);
    }
}
