/*
 * Validates mobile phone numbers against a fixed pattern.
 */
package com.example.lxhz.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /** An 11-digit mainland-China mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    /**
     * Null gives false; otherwise the whole string must be 1, then a digit from 3 to 9, then nine
     * more digits.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
