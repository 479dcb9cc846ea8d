/*
 * Mutable bean for one upload. Every field starts at its Java default (null, false or 0) until its
 * setter is called, so a new task has no type, file or folder yet. The class itself never checks
 * or changes any value it holds.
 */
package com.example.lxhz.dto.upload;

/**
 * One queued upload: the local file, the target folder and its progress.
 */
public class UploadTask {

    private UploadType type;
    private String file;
    private String topid;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean upload;
    /** Fraction sent, 0 to 1. */
    private float progress;
    /** Bytes per second. */
    private long speed;
    /**
     * Null until a message is set, and setError(null) clears it again.
     */
    private String error;

    public UploadType getType() {
        return type;
    }

    public void setType(UploadType type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
