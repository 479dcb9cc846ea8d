/*
 * Converts sizes: density-independent pixels to screen pixels, and byte counts to text.
 */
package com.example.lxhz.util;

import android.content.res.Resources;

import java.util.Locale;

public class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A byte count as readable text, e.g. 1536 gives "1.50KB".
     */
    public static String byte2FitMemorySize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        // The unit stops at GB, so larger sizes stay in GB: 5 TB prints as 5120.00GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[unit]);
    }
}
