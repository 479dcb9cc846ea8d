package com.example.lxhz.dto;

/**
 * Kinds of request failure, each with the text shown to the user.
 */
public enum Error {
    NET_WORK_ERROR("网络连接失败,请检查网络后重试"),
    SERVER_ERROR("服务器异常,请稍后重试"),
    OTHER_ERROR("请求失败");

    private final String error;

    Error(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
