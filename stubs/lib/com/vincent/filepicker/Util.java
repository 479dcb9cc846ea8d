package com.vincent.filepicker;

/** Stand-in for the file picker's Util (com.vincent.filepicker.Util). */
public class Util {
    /** "dir/name.ext" → "name.ext". */
    public static String extractFileNameWithSuffix(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
