package com.solnorix.utils.number;

import java.util.regex.Pattern;

/**
 * 数字工具
 */
public class NumberUtils {

    // Digits with an optional minus sign and an optional decimal part, e.g. "12", "-3", "12345678.99".
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

    public static boolean isNumeric(String text) {
        // Null is false. No leading '+', exponent, or bare ".5".
        return text != null && NUMERIC.matcher(text).matches();
    }
}
