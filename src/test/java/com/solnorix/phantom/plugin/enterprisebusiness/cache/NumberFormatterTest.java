/*
 * Checks the two static formatters: format drops trailing zeros and rounds to at most two decimals
 * without switching to exponent notation, while formatAmount always prints exactly two decimals.
 */
package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void formatGivesPlainTextWithoutTrailingZeros() {
        assertEquals("12", NumberFormatter.format(12.0));
        assertEquals("7.5", NumberFormatter.format(7.50));
        assertEquals("3.46", NumberFormatter.format(3.456));
        // Large values stay plain, so the text fits a DecimalInputFilter(8, 2) field again.
        assertEquals("12345678.9", NumberFormatter.format(12345678.9));
    }

    @Test
    public void formatAmountAlwaysShowsTwoDecimals() {
        // The int 12 is widened and printed as "12.00"; 0.5 keeps its leading zero as "0.50".
        assertEquals("12.00", NumberFormatter.formatAmount(12));
        assertEquals("0.50", NumberFormatter.formatAmount(0.5));
    }
}
