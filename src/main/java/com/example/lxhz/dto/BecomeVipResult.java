/*
 * Holds whether becoming a VIP succeeded; msg is set only by the two-argument constructor and
 * stays null otherwise.
 */
package com.example.lxhz.dto;

public class BecomeVipResult {

    private boolean success;
    private String msg;

    public BecomeVipResult(boolean success) {
        this.success = success;
    }

    public BecomeVipResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
