/*
 * Box subtype that adds a file name and a display size. The size is normalised when it is set, not
 * when it is read.
 */
package com.example.lxhz.bean.box;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.example.lxhz.util.ConvertUtils;

@SuppressLint("ParcelCreator")
public class FileBean extends Box {

    public String getSize() {


        return size;
    }

    /**
     * A digits-only string is treated as a byte count and replaced by ConvertUtils' readable form.
     * Anything else, including null, empty or "1.2 MB", is stored unchanged. A digit string too
     * large for a long makes Long.parseLong throw.
     */
    public void setSize(String size) {

        if(!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size)) {
            this.size = ConvertUtils.byte2FitMemorySize(Long.parseLong(size));
        }else {
            this.size = size;
        }
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    private String size;
    private String filename;



}
