/*
 * Checks the order in which BaseAdminPluginActivity runs its hooks during setup. parseIntent runs
 * before the layout is set, onInitView runs with the layout in place, and then come bindListeners,
 * bindExtraListeners and initData. Page records each hook into a static list, because Robolectric
 * creates the activity itself and the test has no other way to see what it recorded.
 */
package com.solnorix.plugin.admin.commons.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.solnorix.plugin.admin.commons.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdminPluginActivityTest {

    /**
     * Static and shared by every test in the class, so the test clears it before building the
     * activity.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Public and static so that Robolectric can instantiate it.
     */
    public static class Page extends BaseAdminPluginActivity {
        @Override
        protected int getLayoutResId() {
            return AppResources.Layouts.list_empty_layout;
        }

        @Override
        protected int getTitleResId() {
            return 0;
        }

        private String layoutState() {
            // peekDecorView does not create the window's views, as findViewById would
            boolean shown = getWindow().peekDecorView() != null && findViewById(AppResources.Ids.empty_img) != null;
            return shown ? "layout" : "no layout";
        }

        @Override
        protected void parseIntent(Intent intent) {
            super.parseIntent(intent);
            // ent_id is read with a default of 0, so 1001 in the record shows that the launch
            // intent reached this hook.
            calls.add("parseIntent " + intent.getLongExtra("ent_id", 0) + " " + layoutState());
        }

        @Override
        protected void onInitView() {
            super.onInitView();
            calls.add("onInitView " + layoutState());
        }

        @Override
        protected void bindListeners() {
            super.bindListeners();
            calls.add("bindListeners");
        }

        @Override
        protected void bindExtraListeners() {
            super.bindExtraListeners();
            calls.add("bindExtraListeners");
        }

        @Override
        protected void initData() {
            super.initData();
            calls.add("initData");
        }
    }

    @Test
    public void hooksRunInOrderAroundTheLayout() {
        calls.clear();
        Intent intent = new Intent().putExtra("ent_id", 1001L);
        // setup runs the activity through create, start and resume, which triggers every recorded
        // hook.
        Robolectric.buildActivity(Page.class, intent).setup();

        assertEquals("[parseIntent 1001 no layout, onInitView layout, bindListeners, bindExtraListeners, initData]",
                calls.toString());
    }
}
