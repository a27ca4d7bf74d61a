package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;

import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;

/**
 * Base activity for editing enterprise business information.
 */
public abstract class BaseEntBizInfoEditActivity extends BaseAdminPluginActivity {

    /**
     * Read from "key_ent_id" in parseIntent. It is null when the extra is missing.
     */
    protected String entId;   // 待编辑企业ID
    protected String bizType;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        entId = intent.getStringExtra("key_ent_id");
        bizType = intent.getStringExtra("key_biz_type");
    }

    /**
     * After the views and listeners are set: the editors start their loads in onLoaded or onRefresh.
     */
    @Override
    protected void initData() {
        super.initData();
        onLoaded(entId == null);
        onRefresh(false);
    }

    protected void onLoaded(boolean isNewEntBusiness) {
    }

    protected void onRefresh(boolean isRefreshFooter) {
    }

    /**
     * The title bar's back goes through here, so an editor can set its result first.
     */
    @Override
    protected void goBack() {
        finishWithResult();
    }

    protected void finishWithResult() {
        finish();
    }
}
