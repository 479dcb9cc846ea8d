package com.example.lxhz.widgets.extension;

import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class ProgressDialogExtension$$CC {
    public static MaterialDialog showProgress(@StringRes ProgressDialogExtension  extension, @StringRes int title, int content) {
        return new MaterialDialog.Builder(extension.getContexts())
                .title(title)
                .progress(true, 0)
                .content(content)
                .build();
    }


    public static MaterialDialog showProgress(ProgressDialogExtension  extension, String title, String content) {
        return new MaterialDialog.Builder(extension.getContexts())
                .title(title)
                .progress(true, 0)
                .content(content)
                .build();
    }
}
