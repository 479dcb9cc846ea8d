package com.example.lxhz.api.result;

/**
 * A flag with a text; the flag stays false unless set.
 */
public class BooleanAndInfoResult {

    private boolean ok;
    private String info;

    public BooleanAndInfoResult() {
    }

    public BooleanAndInfoResult(String info) {
        this.info = info;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
