package com.example.lxhz.common.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that remembers the list position it was made for; only onTextChanged is left to
 * the caller.
 */
public abstract class TextWatchers implements TextWatcher {

    private int position;

    public TextWatchers(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
