/*
 * Builds indeterminate progress dialogs from the implementer's getContexts(), taking title and
 * content either as string resource ids or as plain strings. The dialog is returned unshown, so
 * callers must call show() themselves.
 */
package com.example.lxhz.widgets.extension;

import android.support.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;

public interface ProgressDialogExtension extends ContextExtension {

    default MaterialDialog showProgress(@StringRes int title, @StringRes int content) {
        return new MaterialDialog.Builder(getContexts())
                .title(title)
                .progress(true, 0)
                .content(content)
                .build();
    }

    default MaterialDialog showProgress(String title, String content) {
        return new MaterialDialog.Builder(getContexts())
                .title(title)
                .progress(true, 0)
                .content(content)
                .build();
    }
}
