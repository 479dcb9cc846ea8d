/*
 * Each public method fixes a duration and passes everything to one private show. That method
 * colours the message with a span, paints the snackbar background, and adds an action only when
 * action text is given.
 */
package com.example.lxhz.util;

import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Snackbars with a given text colour and background colour.
 */
public class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static void showShort(View parent, CharSequence msg, int msgColor, int bgColor) {
        show(parent, msg, Snackbar.LENGTH_SHORT, msgColor, bgColor, null, 0, null);
    }

    public static void showLong(View parent, CharSequence msg, int msgColor, int bgColor) {
        show(parent, msg, Snackbar.LENGTH_LONG, msgColor, bgColor, null, 0, null);
    }

    public static void showLong(View parent, CharSequence msg, int msgColor, int bgColor,
                                CharSequence action, int actionColor, View.OnClickListener listener) {
        show(parent, msg, Snackbar.LENGTH_LONG, msgColor, bgColor, action, actionColor, listener);
    }

    /**
     * LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced by another
     * snackbar.
     */
    public static void showIndefinite(View parent, CharSequence msg, int msgColor, int bgColor,
                                      CharSequence action, int actionColor, View.OnClickListener listener) {
        show(parent, msg, Snackbar.LENGTH_INDEFINITE, msgColor, bgColor, action, actionColor, listener);
    }

    private static void show(View parent, CharSequence msg, int duration, int msgColor, int bgColor,
                             CharSequence action, int actionColor, View.OnClickListener listener) {
        // A null message is shown as empty text.
        SpannableString text = new SpannableString(msg == null ? "" : msg);
        // The span runs from 0 to the message's length, so every character takes msgColor.
        text.setSpan(new ForegroundColorSpan(msgColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Snackbar snackbar = Snackbar.make(parent, text, duration);
        snackbar.getView().setBackgroundColor(bgColor);
        // Without action text, the listener and actionColor are ignored; the short and plain long
        // variants pass null and 0 for them.
        if (action != null) {
            snackbar.setAction(action, listener).setActionTextColor(actionColor);
        }
        snackbar.show();
    }
}
