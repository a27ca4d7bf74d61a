/*
 * Inflates the progress dialog layout through AppResources ids and compares its message text with
 * the loading string. It also checks the entry names and a value of host client R ids, so a wrong
 * fixed number shows up as a wrong name, a wrong text or a failed lookup.
 */
package com.solnorix.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnorix.plugin.admin.commons.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fixed numbers in the library constant classes must reach the resources aapt built.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void progressLayoutInflatesThroughFixedIds() {
        Application app = RuntimeEnvironment.getApplication();
        View layout = LayoutInflater.from(app).inflate(AppResources.Layouts.custom_progress_dialog, null);

        // If Ids.message were wrong, findViewById would give null and the getText call below would
        // throw.
        TextView message = (TextView) layout.findViewById(AppResources.Ids.message);

        assertEquals(app.getString(AppResources.Strings.msg_loading), message.getText().toString());
    }

    @Test
    public void hostClientIdsNameTheirStrings() {
        Resources res = RuntimeEnvironment.getApplication().getResources();

        // Comparing entry names proves each id points at the resource of that name, not just at
        // some resource; the value check also covers the string's text.
        assertEquals("err_cannot_connect_server",
                res.getResourceEntryName(com.solnorix.host.client.R.string.err_cannot_connect_server));
        assertEquals("err_unknown_error", res.getResourceEntryName(com.solnorix.host.client.R.string.err_unknown_error));
        assertEquals("未知错误", res.getString(com.solnorix.host.client.R.string.err_unknown_error));
        assertEquals("AppBaseTheme", res.getResourceEntryName(com.solnorix.host.client.R.style.AppBaseTheme));
    }
}
