/*
 * create stores the title and URL in the fragment arguments, and onCreateDialog reads them back to
 * build an AlertDialog whose body is a WebView loading that URL.
 */
package com.example.lxhz.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog with a title and a web page.
 */
public class WebViewDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String URL = "url";

    public static WebViewDialog create(String title, String url) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(URL, url);
        WebViewDialog dialog = new WebViewDialog();
        // Arguments survive recreation of the fragment, so the dialog can be rebuilt after a
        // configuration change.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A WebViewClient keeps followed links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setView(webView)
                .create();
    }
}
