/*
 * Static text helpers: one deletes every whitespace run, the other turns the full-width space and
 * one char range into lower codes.
 */
package com.solnorix.plugincommons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * 将字符串中所有连续空白字符，如空格、tab、换行符替换成空字符串""
     *
     * @param text 源文字
     * @return 替换之后的文字
     */
    public static String removeWhitespace(String text) {
        // A null input yields an empty string.
        String result = "";

        if (text != null) {
            Pattern p = Pattern.compile("\\s+");
            Matcher m = p.matcher(text);
            result = m.replaceAll("");
        }
        return result;
    }

    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                // 全角空格
                c[i] = (char) 32;
                continue;
            }

            // Chars 65281 through 65374 shift down by 65248, e.g. 65281 becomes 33; all others
            // stay.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
