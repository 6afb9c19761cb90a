/*
 * Fixes the expected results of StringUtils' phone, ID-number and amount helpers on valid,
 * malformed and null input.
 */
package com.eltedor.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The checks that login, register, identity and the amount screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void phoneAndIdNumberChecks() {
        assertTrue(StringUtils.isPhoneNumber("13800138000"));
        assertTrue(StringUtils.isMobilePhone("18912345678"));
        // Right length, but a second digit of 2 is expected to be rejected.
        assertFalse(StringUtils.isPhoneNumber("12800138000"));
        // One digit short, then one digit too many.
        assertFalse(StringUtils.isPhoneNumber("1380013800"));
        assertFalse(StringUtils.isPhoneNumber("138001380001"));
        assertFalse(StringUtils.isPhoneNumber("1380013800a"));
        // A leading space is not trimmed, so the check fails.
        assertFalse(StringUtils.isPhoneNumber(" 13800138000"));
        // null gives false rather than an exception.
        assertFalse(StringUtils.isPhoneNumber(null));

        assertTrue(StringUtils.isValidIdCard("11010519491231002X"));
        // A lowercase x is accepted like X.
        assertTrue(StringUtils.isValidIdCard("11010519491231002x"));
        assertTrue(StringUtils.isValidIdCard("440524188001010014"));
        // Differs from the valid 11010519491231002X only in its last character, so the last
        // character must be checked as a check digit rather than accepted as any digit or X.
        assertFalse(StringUtils.isValidIdCard("110105194912310021"));
        assertFalse(StringUtils.isValidIdCard("440524188001010015"));
        // X is accepted only in the last place.
        assertFalse(StringUtils.isValidIdCard("1101051949123100X2"));
        assertFalse(StringUtils.isValidIdCard("11010519491231002"));
        assertFalse(StringUtils.isValidIdCard(null));
    }

    @Test
    public void amountsAreCutNeverRoundedUp() {
        // The comma is dropped and 1234.567 is cut to 1234.56; rounding would give 1234.57.
        assertEquals("1234.56", StringUtils.formatAmount("1,234.567"));
        assertEquals("0.00", StringUtils.formatAmount("abc"));
        assertEquals("0.00", StringUtils.formatAmount(null));
        // The second argument sets the decimal places: 0 cuts 50000.99 to 50000.
        assertEquals("50000", StringUtils.formatAmount("50000.99", 0));
        assertEquals("1234567.50", StringUtils.formatMoney("1,234,567.5"));
        // Cut to 0.99, where half-up rounding would give 1.00.
        assertEquals("0.99", StringUtils.formatMoney("0.999"));
        // The currency sign, the comma and the trailing unit character are expected to go, leaving
        // 1500.00 with its decimals as written.
        assertEquals("1500.00", StringUtils.normalizePhone("¥1,500.00元"));
        assertEquals("-3.5", StringUtils.normalizePhone("-3.5"));
        assertEquals("0", StringUtils.normalizePhone(""));
        // Trailing zeros are dropped, and so is the point when nothing follows it.
        assertEquals("100", StringUtils.formatDecimal("100.00"));
        assertEquals("0.5", StringUtils.formatDecimal("0.50"));
        assertEquals("8.50%", StringUtils.formatRate("8.5"));
    }
}
