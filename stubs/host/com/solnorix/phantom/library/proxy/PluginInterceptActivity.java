// Stand-in for the host framework's base activity of plug-in pages (the host app is not part of
// this project): a plain FragmentActivity.
package com.solnorix.phantom.library.proxy;

import android.support.v4.app.FragmentActivity;

public class PluginInterceptActivity extends FragmentActivity {

    public PluginInterceptActivity() {
    }
}
