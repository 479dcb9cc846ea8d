package com.example.lxhz.widgets.extension;

import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

public interface ProgressDialogExtension extends ContextExtension {

    default MaterialDialog showProgress(@StringRes int title, @StringRes int content) { return ProgressDialogExtension$$CC.showProgress(this, title, content); }

    default MaterialDialog showProgress(String title, String content) { return ProgressDialogExtension$$CC.showProgress(this, title, content); }
}
