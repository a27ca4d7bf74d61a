/*
 * Joins any number of strings in order and skips null elements. For example, concat("a", null,
 * "b") gives "ab", and a null or empty argument array gives "".
 */
package com.solnorix.admin.commons.text;

/**
 * 字符串拼接
 *
 */
public class StringConcat {

    /**
     * 字符串拼接
     */
    public static String concat(String... text) {
        if (text == null || text.length == 0) {
            return "";
        }

        // The starting capacity is the number of strings, not characters; the buffer grows as
        // needed.
        StringBuffer sb = new StringBuffer(text.length);
        for (String string : text) {
            if (string != null) {
                sb.append(string);
            }
        }
        return sb.toString();
    }
}
