package com.example.lxhz.dto;

/**
 * Outcome of an operation: success with data, or failure with a message.
 */
public class OperateResult<T> {

    private boolean success;
    private T data;
    private String msg;

    public OperateResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public OperateResult(String msg) {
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
