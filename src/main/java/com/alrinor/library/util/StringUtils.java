/*
 * Treats null and zero-length strings as empty; whitespace-only strings count as not empty.
 */
package com.alrinor.library.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
