package com.example.lxhz.widgets.extension;

import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

public interface ProgressDialogExtension extends ContextExtension {

    MaterialDialog showProgress(@StringRes int title, @StringRes int content);

    MaterialDialog showProgress(String title, String content);
}
