/*
 * Runs AuthCodeTimer on Robolectric's paused main looper and advances fake time: the button is
 * disabled from construction, shows the countdown after start, and is re-enabled with the re-get
 * text once the countdown has run out.
 */
package com.solnorix.admin.commons.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.solnorix.admin.commons.CommonsResourceIds.CommonsStringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeTimerTest {

    @Test
    public void countsDownThenReEnablesTheButton() {
        Application context = RuntimeEnvironment.getApplication();
        TextView button = new TextView(context);

        AuthCodeTimer timer = new AuthCodeTimer(button, context);
        assertFalse(button.isEnabled());

        timer.start();
        // idleFor moves the looper clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s the countdown reads 59, passed as a long.
        assertEquals(context.getString(CommonsStringIds.ac_format_count_down, 59L), button.getText().toString());
        assertFalse(button.isEnabled());

        // Sixty more seconds goes well past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(context.getString(CommonsStringIds.ac_reget_auth_code), button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
