package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with
 * android.text.Html, links clickable. Rendering is synchronous, so a bound tag holds no pending
 * work and clear(tag) has nothing to release.
 */
public class RichText {
    private final String mSource;

    private RichText(String source) {
        mSource = source == null ? "" : source;
    }

    public static RichText fromHtml(String source) {
        return new RichText(source);
    }

    public RichText bind(Object tag) {
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(mSource));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void clear(Object tag) {
    }
}
