package com.example.lxhz.bean.event;

/**
 * Sent after a capacity expansion; num is the amount asked for.
 */
public class ExpandResult {

    private String num;

    public ExpandResult(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
