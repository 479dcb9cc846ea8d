package com.example.lxhz.api.result;

/**
 * Outcome of a sign-in: on success msg holds the server's "p", on failure the status text.
 */
public class LoginResult {

    private String msg;
    private boolean isLogin;

    public LoginResult(String msg, boolean isLogin) {
        this.msg = msg;
        this.isLogin = isLogin;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
