/*
 * Checks whether values are empty: null, blank strings, empty collections and empty arrays.
 */
package com.cyrilix.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyUtils {
    public EmptyUtils() {
    }

    /**
     * A string counts as empty when it is blank after trim, so a string of spaces is empty; other
     * types, such as char or byte arrays, are empty only when null.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null
                || obj instanceof String && obj.toString().trim().equals("")
                || obj instanceof List && ((List) obj).size() == 0
                || obj instanceof Map && ((Map) obj).size() == 0
                || obj instanceof Set && ((Set) obj).size() == 0
                || obj instanceof Object[] && ((Object[]) (Object[]) obj).length == 0
                || obj instanceof int[] && ((int[]) (int[]) obj).length == 0
                || obj instanceof long[] && ((long[]) (long[]) obj).length == 0;
    }

    /**
     * Stops at the first empty argument; an empty argument list gives false.
     */
    public static boolean anyEmpty(Object... objs) {
        boolean result = false;
        for (Object obj : objs) {
            if (isEmpty(obj)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns false at the first non-empty argument; with no arguments it returns true.
     */
    public static boolean allEmpty(Object... objs) {
        for (Object obj : objs) {
            if (!isEmpty(obj)) {
                return false;
            }
        }

        return true;
    }
}
