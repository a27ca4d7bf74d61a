/*
 * Formats a distance in meters with exactly two decimals and at least one integer digit, either as
 * meters or as kilometers. For example, formatMeters(0.5) gives "0.50m" and
 * formatKilometers(1234.5) gives "1.23Km".
 */
package com.solnorix.admin.commons.text;

import java.text.DecimalFormat;

/**
 * 距离格式化工具类
 *
 */
public class DistanceFormatter {
    private final static DecimalFormat FORMATTER = new DecimalFormat("######0.00");

    public static String formatMeters(double meters) {
        return FORMATTER.format(meters) + "m";
    }

    public static String formatKilometers(double meters) {
        return FORMATTER.format(meters / 1000.0) + "Km";
    }

}
