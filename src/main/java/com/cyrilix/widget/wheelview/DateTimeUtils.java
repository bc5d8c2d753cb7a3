/*
 * Parses and checks date strings against a SimpleDateFormat pattern after normalize trims the text
 * and collapses runs of spaces. parse is lenient and stops where the pattern ends. matches turns
 * leniency off and requires the parse to consume the whole text. formatDate writes a parsed date
 * back out with the same pattern.
 */
package com.cyrilix.widget.wheelview;

import android.net.ParseException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the picker and the date fields. The picker writes "yyyy-MM-dd  HH:mm" with two
 * spaces, so a run of spaces in the text counts as one.
 */
public class DateTimeUtils {

	public static Date currentTime() {
		return new Date();
	}

	/**
	 * Reads text with pattern, for example "2015-03-07  09:30" with "yyyy-MM-dd HH:mm". Text that
	 * does not fit the pattern throws android.net.ParseException, which is unchecked.
	 */
	public static Date parse(String text, String pattern) {
		try {
			// SimpleDateFormat is lenient by default, so, for example, 2015-02-30 reads as 2 March
			// rather than failing.
			return new SimpleDateFormat(pattern, Locale.US).parse(normalize(text));
		} catch (java.text.ParseException e) {
			throw new ParseException(e.getMessage(), e);
		}
	}

	/**
	 * Reads datetime and writes it back with pattern: "2015-03-07  09:30" gives "2015-03-07 09:30".
	 */
	public static String formatDate(String datetime, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(parse(datetime, pattern));
	}

	/**
	 * True when the whole text is a valid date in pattern: "2015-02-28" matches "yyyy-MM-dd", while
	 * "2015-02-30" and "2015-02-28 09:30" do not.
	 */
	public static boolean matches(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		String normalized = normalize(text);
		ParsePosition position = new ParsePosition(0);
		// The end index must reach the text length, so nothing may trail the date; for example,
		// "2015-02-28 09:30" with "yyyy-MM-dd" stops at 10 of 16.
		return format.parse(normalized, position) != null && position.getIndex() == normalized.length();
	}

	private static String normalize(String text) {
		// For example, "  2015-03-07   09:30 " becomes "2015-03-07 09:30".
		return text.trim().replaceAll(" +", " ");
	}
}
