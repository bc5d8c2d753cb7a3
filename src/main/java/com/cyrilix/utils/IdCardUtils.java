/*
 * Checks and reads 18-character identity numbers. isValidIdCard tests the format, the birth date
 * and the check character. getBirthday and getSex slice fixed positions without any checking, so
 * they expect a number that has already passed.
 */
package com.cyrilix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号码：6位地区码、8位出生日期、3位顺序码（第17位奇数为男）、1位校验码
 */
public class IdCardUtils {

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和除以11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * The number must have 17 digits (the first not 0) and a check character, the birth date must
     * be a real date not after today, and the check character must match the weighted sum. A
     * lower-case x is accepted as X.
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        // Non-lenient parsing rejects dates such as 20150230 instead of rolling them over into
        // March.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        // Each of the first 17 digits is multiplied by its weight. The sum mod 11 picks the
        // expected check character; for example, a remainder of 2 expects X.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * Birth date of an 18-character number as yyyy-MM-dd, e.g. "19900307" gives "1990-03-07".
     */
    public static String getBirthday(String idCard) {
        return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
    }

    /**
     * "M" when the 17th digit is odd, otherwise "F".
     */
    public static String getSex(String idCard) {
        // Works on the character code, so index 16 must be a digit; for example, '3' gives 3,
        // which is odd, so the result is M.
        return (idCard.charAt(16) - '0') % 2 == 1 ? "M" : "F";
    }
}
