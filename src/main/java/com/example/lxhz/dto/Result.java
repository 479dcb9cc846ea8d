package com.example.lxhz.dto;

/**
 * A server reply read by ResultMapProtocol.mapResult: success flag, its data, and the status text.
 */
public class Result<T> {

    private boolean success;
    private T data;
    private String msg;

    public Result(boolean success, T data, String msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
