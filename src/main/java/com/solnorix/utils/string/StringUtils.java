/*
 * Null-safe checks for empty and blank text; the isNot methods negate their pairs.
 */
package com.solnorix.utils.string;

/**
 * 字符串判空
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        // trim drops characters up to U+0020, so tabs and newlines count as blank but a
        // non-breaking space does not.
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
