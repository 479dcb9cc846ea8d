package com.example.lxhz.bean.box;

import android.annotation.SuppressLint;

/**
 * A gallery item; size is in bytes or already readable text.
 */
@SuppressLint("ParcelCreator")
public class Photo extends Box {

    private String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
