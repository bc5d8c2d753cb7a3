// Stand-in for the StringUtils of the outside utility library com.kingter.common.utils (no
// registry serves it): the empty check the app calls.
package com.kingter.common.utils;

public class StringUtils {

    /** True for null and for a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
