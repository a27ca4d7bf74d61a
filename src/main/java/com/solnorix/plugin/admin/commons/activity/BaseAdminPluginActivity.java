package com.solnorix.plugin.admin.commons.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solnorix.plugincommons.app.BaseActivity;

/**
 * Base page of the admin plug-ins. Order of the hooks: parseIntent (before the layout is set),
 * onInitView, bindListeners, bindExtraListeners, then the rest of initData.
 */
public abstract class BaseAdminPluginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so parseIntent must not touch views. The fields it sets are
        // ready when the page is built.
        parseIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    /**
     * BaseActivity calls initData right after onInitView, so the views exist here; subclasses
     * call super first.
     */
    @Override
    protected void initData() {
        super.initData();
        // bindListeners runs before bindExtraListeners, so the extras can replace a listener set
        // there.
        bindListeners();
        bindExtraListeners();
    }

    protected void parseIntent(Intent intent) {
    }

    protected void bindListeners() {
    }

    protected void bindExtraListeners() {
    }
}
