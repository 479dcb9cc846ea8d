package com.example.lxhz.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Writes the bitmap to file as a JPEG; false when it could not be compressed.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
