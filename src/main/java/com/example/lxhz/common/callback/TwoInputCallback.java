package com.example.lxhz.common.callback;

/**
 * Result of a dialog with two input fields.
 */
public interface TwoInputCallback {

    void onDialogConfirm(String text1, String text2);

    void onDialogCancel();
}
