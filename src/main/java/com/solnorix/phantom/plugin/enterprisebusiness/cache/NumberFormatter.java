package com.solnorix.phantom.plugin.enterprisebusiness.cache;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts for the forms: no exponent, at most two decimals, so the text fits the
 * DecimalInputFilter(8, 2) of the field it is put back into.
 */
public final class NumberFormatter {

    /**
     * Drops trailing zeros: 12.0 gives "12", 7.50 gives "7.5", 3.456 gives "3.46".
     */
    public static String format(double number) {
        // String.valueOf gives the double's shortest text, so 2.345 rounds HALF_UP to 2.35.
        // toPlainString turns a stripped 1E+2 back into "100". NaN or infinity throws
        // NumberFormatException.
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Amounts always show two decimals: 12 gives "12.00".
     */
    public static String formatAmount(double amount) {
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
