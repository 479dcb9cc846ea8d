/*
 * Wraps SnackbarUtils with fixed colours, so every snackbar shown through it passes white and
 * #1689CB, plus red in the action variants.
 */
package com.example.lxhz.util;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.view.View;

public class SnackBarUtil {

    public static void showShort(View parent, String message){
        SnackbarUtils.showShort(parent, message, Color.WHITE, Color.parseColor("#1689CB"));
    }

    /**
     * Resolves the string resource through the view's context, then reuses the String overload.
     */
    public static void showShort(View parent, @StringRes int message){
        showShort(parent, parent.getContext().getResources().getString(message));
    }

    public static void showLong(View parent, String message){
        SnackbarUtils.showLong(parent, message, Color.WHITE, Color.parseColor("#1689CB"));
    }

    public static void showLongWithAction(View parent, String message, String action, View.OnClickListener onClickListener){
        SnackbarUtils.showLong(parent, message,
                Color.WHITE,
                Color.parseColor("#1689CB"),
                action,
                Color.RED,
                onClickListener);
    }

    /**
     * Takes the same arguments as showLongWithAction but delegates to showIndefinite instead of
     * showLong.
     */
    public static void showIndefiniteWithAction(View parent, String message, String action, View.OnClickListener onClickListener){
        SnackbarUtils.showIndefinite(parent, message,
                Color.WHITE,
                Color.parseColor("#1689CB"),
                action,
                Color.RED,
                onClickListener);
    }
}
