package com.solnorix.plugincommons.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solnorix.plugin.reporter.page.PageReporter;

import java.util.HashMap;

/**
 * Reports page resume/pause to PageReporter and hides the keyboard when leaving the page.
 */
public abstract class BaseManagerActivity extends BaseUtilsActivity {
    @Override
    protected void onResume() {
        super.onResume();
        PageReporter.onPageResume(getModuleName(), getPageName(), getPageClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageReporter.onPagePause(getModuleName(), getPageName(), getPageClassName(), getExtraParams());

        hideSoftInput();
    }

    /**
     * Needs a focused view for its window token; with nothing focused there is no keyboard to
     * hide.
     */
    private void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * get page name for page reporter
     *
     * @return a page name
     */
    protected String getPageName() {
        return "";
    }

    /**
     * get module name for page reporter
     *
     * @return a module name
     */
    protected String getModuleName() {
        return "";
    }

    /**
     * get class name of the activity
     *
     * @return a class name
     */
    protected String getPageClassName() {
        return this.getClass().getName();
    }

    /**
     * Null means no extra parameters are sent with the pause report.
     */
    protected HashMap<String, String> getExtraParams() {
        return null;
    }
}
