package com.example.lxhz.util;

import android.content.Context;

/**
 * Keeps the application context for the util classes; App calls init once.
 */
public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
