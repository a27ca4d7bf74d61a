package com.solnorix.phantom.plugin.enterprisebusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.solnorix.phantom.plugin.enterprisebusiness.R;
import com.solnorix.plugin.admin.commons.activity.BaseAdminPluginActivity;

/**
 * 实现功能：底部弹出窗的基类
 */
public abstract class WLBottonBaseDialogActivity extends BaseAdminPluginActivity {

    @Override
    protected String getStatusBarColor() {
        // Returns an empty string, which the base class receives instead of a status bar color.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Setting full width, content height and bottom gravity after super.onCreate makes the
        // window sit as a sheet at the bottom.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.anim_bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation must be set right after finish() to apply to this exit; it is
        // the exit animation, the one of the closing sheet.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }
}
