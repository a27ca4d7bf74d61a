/*
 * Registers a route key with the AdminHostService singleton as "package/ActivityClass", then opens
 * a wlqq URL naming that key from a Robolectric activity. It expects an explicit intent for that
 * class that carries the URL's query parameters as string extras.
 */
package com.solnorix.plugin.admin.commons.osgi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminHostServiceTest {

    private static final String PLUGIN = "com.solnorix.phantom.plugin.enterprisebusiness";
    private static final String PAGE = PLUGIN + ".activity.EntInfoActivity";

    @Test
    public void registeredRouteOpensItsActivityWithTheQueryValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdminHostService.getInstance().registerRoute("h4_ent_page", PLUGIN + "/" + PAGE);
        AdminHostService.getInstance().openRoute(activity, "wlqq://activity/h4_ent_page?ent_id=1001&from=list");

        // Robolectric records the started intent instead of launching it, so the test reads it
        // back from the activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLUGIN, started.getComponent().getPackageName());
        assertEquals(PAGE, started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("ent_id"));
        assertEquals("list", started.getStringExtra("from"));
    }
}
