package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    /**
     * At most 5 integer digits and 2 decimals; every case below is measured against these limits.
     */
    private final DecimalInputFilter filter = new DecimalInputFilter(5, 2);

    /** Types {@code typed} at {@code at} into {@code text}; null keeps the edit, "" drops it. */
    private CharSequence type(String text, String typed, int at) {
        // Start and end are both at, so this only inserts and no old text is replaced.
        return filter.filter(typed, 0, typed.length(), new SpannedString(text), at, at);
    }

    @Test
    public void keepsInputWithinTheLimits() {
        assertNull(type("", "1", 0));
        assertNull(type("1234", "5", 4));
        assertNull(type("12.3", "4", 4));
        assertNull(type("0", ".", 1));
        // a selection replaced: "12345" by "6", "5" by "12345", "345" of "12345" by "999"
        assertNull(filter.filter("6", 0, 1, new SpannedString("12345"), 0, 5));
        assertNull(filter.filter("12345", 0, 5, new SpannedString("5"), 0, 1));
        // Replacing 2..5 keeps "12" and gives "12999", still five digits.
        assertNull(filter.filter("999", 0, 3, new SpannedString("12345"), 2, 5));
    }

    @Test
    public void refusesInputBeyondTheLimits() {
        // a sixth integer digit and a third decimal
        assertEquals("", type("12345", "6", 5));
        assertEquals("", type("1.23", "4", 4));
        // leading zeros: a zero in front of a number, or a digit right after a leading zero
        assertEquals("", type("5", "0", 0));
        assertEquals("", type("0", "5", 1));
    }
}
