package com.solnorix.utils.validation;

import java.util.regex.Pattern;

/**
 * 手机号、身份证号校验
 */
public class ValidationUtils {

    // 11 digits starting with 1 and a second digit of 3 to 9.
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern ID_CARD_15 = Pattern.compile("\\d{15}");
    private static final Pattern ID_CARD_18 = Pattern.compile("\\d{17}[\\dXx]");
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11.
     */
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * An old 15-digit number passes as all digits; an 18-digit one must also carry the right check
     * code (the last character, X in either case).
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number has no check code, so it passes on its digits alone.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern guarantees the first 17 chars are digits, so each term is 0 to 9 times
            // its weight.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Seventeen '1's sum to 100, and 100 % 11 is 1, so '0' is the check code. A lowercase x is
        // accepted.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }
}
