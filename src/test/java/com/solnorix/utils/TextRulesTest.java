/*
 * Pins the null, empty and whitespace rules of StringUtils, the number shapes that
 * NumberUtils.isNumeric accepts, and DateUtils.format for both millis and a Date.
 */
package com.solnorix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnorix.utils.date.DateUtils;
import com.solnorix.utils.number.NumberUtils;
import com.solnorix.utils.string.StringUtils;

import org.junit.Test;

import java.util.GregorianCalendar;

/** Edge cases of the string, number and date helpers that the form checks rest on. */
public class TextRulesTest {

    @Test
    public void emptyAndBlankDifferOnWhitespace() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space is not empty but is blank, so isEmpty looks only at null and zero length.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isNotBlank(" a "));
        assertFalse(StringUtils.isNotEmpty(null));
    }

    @Test
    public void numericAcceptsIntegersAndDecimalsOnly() {
        assertTrue(NumberUtils.isNumeric("12"));
        assertTrue(NumberUtils.isNumeric("12345678.99"));
        assertTrue(NumberUtils.isNumeric("-3.5"));
        assertFalse(NumberUtils.isNumeric(null));
        assertFalse(NumberUtils.isNumeric(""));
        // Digits must stand on both sides of the point, with at most one point and an optional
        // leading minus, and no spaces or letters; so "1." and ".5" both fail.
        assertFalse(NumberUtils.isNumeric("1."));
        assertFalse(NumberUtils.isNumeric(".5"));
        assertFalse(NumberUtils.isNumeric("1.2.3"));
        assertFalse(NumberUtils.isNumeric("12a"));
        assertFalse(NumberUtils.isNumeric(" 12"));
    }

    @Test
    public void dateFormatsMillisAndDateAlike() {
        // GregorianCalendar months are 0-based, so 0 is January; single-digit fields such as 8, 3
        // and 9 check the zero padding in 08:03:09.
        GregorianCalendar time = new GregorianCalendar(2024, 0, 5, 8, 3, 9);
        assertEquals("2024-01-05 08:03:09", DateUtils.format(time.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024.01.05 08:03", DateUtils.format(time.getTime(), "yyyy.MM.dd HH:mm"));
    }
}
