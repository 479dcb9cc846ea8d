/*
 * Generic holder for a decoded value of type T, with a flag telling whether that value is a
 * directory.
 */
package com.example.lxhz.dto;

public class DecodeResult<T> {

    /**
     * Starts true, so a result counts as decoded unless setDecoded(false) is called.
     */
    private boolean isDecoded = true;
    private T data;
    private boolean isDir;

    public DecodeResult(T data, boolean isDir) {
        this.data = data;
        this.isDir = isDir;
    }

    public boolean isDecoded() {
        return isDecoded;
    }

    public void setDecoded(boolean decoded) {
        isDecoded = decoded;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }
}
