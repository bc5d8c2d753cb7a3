/*
 * Pins IdCardUtils' handling of 18-character id numbers. The last character must be the right
 * check character, with x accepted in upper or lower case. Length must be exactly 18, null and
 * empty text are rejected, and the embedded date must exist. It also fixes the birthday and sex
 * read from a valid number.
 */
package com.cyrilix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardUtilsTest {

    @Test
    public void acceptsNumberWithMatchingCheckCharacter() {
        assertTrue(IdCardUtils.isValidIdCard("110101199003071233"));
        assertTrue(IdCardUtils.isValidIdCard("44030419851231002X"));
        assertTrue(IdCardUtils.isValidIdCard("44030419851231002x"));
        // The birthday is characters 7 to 14, 19900307, written as yyyy-MM-dd.
        assertEquals("1990-03-07", IdCardUtils.getBirthday("110101199003071233"));
        assertEquals("M", IdCardUtils.getSex("110101199003071233"));
        assertEquals("F", IdCardUtils.getSex("44030419851231002X"));
    }

    @Test
    public void rejectsWrongCheckCharacter() {
        assertFalse(IdCardUtils.isValidIdCard("110101199003071234"));
        // Same digits as the valid X case but ending in 1, so only the check character differs.
        assertFalse(IdCardUtils.isValidIdCard("440304198512310021"));
    }

    @Test
    public void rejectsWrongLengthAndImpossibleDate() {
        assertFalse(IdCardUtils.isValidIdCard("11010119900307123"));
        assertFalse(IdCardUtils.isValidIdCard("1101011990030712331"));
        assertFalse(IdCardUtils.isValidIdCard(""));
        assertFalse(IdCardUtils.isValidIdCard(null));
        // 1990-02-30 does not exist; the check character is right for these digits.
        assertFalse(IdCardUtils.isValidIdCard("110101199002301236"));
    }
}
