/*
 * Null-tolerant checks on CharSequence text.
 */
package com.example.lxhz.util;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Compares characters, so a String and a StringBuilder with equal contents match; two
        // nulls are equal.
        return a == b || (a != null && b != null && a.toString().contentEquals(b));
    }
}
