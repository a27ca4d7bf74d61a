/*
 * Checks which mobile numbers and ID card numbers ValidationUtils accepts, including null and
 * wrong lengths.
 */
package com.solnorix.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnorix.utils.validation.ValidationUtils;

import org.junit.Test;

public class ValidationUtilsTest {

    @Test
    public void mobileNeedsElevenDigitsStartingWith13To19() {
        assertTrue(ValidationUtils.isValidMobile("13812345678"));
        assertTrue(ValidationUtils.isValidMobile("19912345678"));
        // A second digit of 2 is out of range; 10 or 12 digits fail, and so do embedded spaces.
        assertFalse(ValidationUtils.isValidMobile("12812345678"));
        assertFalse(ValidationUtils.isValidMobile("1381234567"));
        assertFalse(ValidationUtils.isValidMobile("138123456789"));
        assertFalse(ValidationUtils.isValidMobile("138 1234 5678"));
        assertFalse(ValidationUtils.isValidMobile(null));
    }

    @Test
    public void idCardChecksTheCheckCode() {
        // X and x are both accepted as the eighteenth character.
        assertTrue(ValidationUtils.isValidIdCard("11010519491231002X"));
        assertTrue(ValidationUtils.isValidIdCard("11010519491231002x"));
        assertTrue(ValidationUtils.isValidIdCard("440308199901011234"));
        // Changing only the last digit of a valid number must fail, which shows the final
        // character is checked against the other seventeen.
        assertFalse(ValidationUtils.isValidIdCard("440308199901011235"));
        assertFalse(ValidationUtils.isValidIdCard("110105194912310021"));
        // Old 15-digit numbers carry no check code.
        assertTrue(ValidationUtils.isValidIdCard("110105491231002"));
        // Seventeen characters fit neither the 15- nor the 18-character form; XX fails because
        // only the last position may be a letter.
        assertFalse(ValidationUtils.isValidIdCard("11010519491231002"));
        assertFalse(ValidationUtils.isValidIdCard("1101051949123100XX"));
        assertFalse(ValidationUtils.isValidIdCard(null));
    }
}
