/*
 * Pins DateTimeUtils. formatDate turns a picker's double space between date and time into one.
 * matches accepts only text that is a whole, real date in the pattern. parse throws
 * android.net.ParseException on text that does not fit.
 */
package com.cyrilix.widget.wheelview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ParseException;

import org.junit.Test;

public class DateTimeUtilsTest {

    @Test
    public void pickerTextWithTwoSpacesIsWrittenBackWithOne() {
        assertEquals("2015-03-07 09:30", DateTimeUtils.formatDate("2015-03-07  09:30", "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void matchesOnlyWholeValidDates() {
        assertTrue(DateTimeUtils.matches("2016-02-29", "yyyy-MM-dd"));
        // 2015 is not a leap year, so its 29 February is rejected, while 2016's is accepted.
        assertFalse(DateTimeUtils.matches("2015-02-29", "yyyy-MM-dd"));
        // Trailing time after the date fails, so the whole text must match, not just a prefix.
        assertFalse(DateTimeUtils.matches("2015-02-28 09:30", "yyyy-MM-dd"));
    }

    @Test(expected = ParseException.class)
    public void textNotFittingThePatternThrows() {
        DateTimeUtils.parse("07/03/2015", "yyyy-MM-dd");
    }
}
