/*
 * Holds the outcome of a registration attempt as a flag plus an optional message, both of which
 * can be changed after construction.
 */
package com.example.lxhz.api.result;

public class RegisterResult {

    private String msg;
    private boolean isRegisted;

    /**
     * msg stays null with this constructor, so getMsg returns null unless setMsg is called later.
     */
    public RegisterResult(boolean isRegisted) {

        this.isRegisted = isRegisted;
    }
    public RegisterResult(String msg , boolean isRegisted) {

        this.msg = msg;
        this.isRegisted = isRegisted;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isRegisted() {
        return isRegisted;
    }

    public void setRegisted(boolean registed) {
        isRegisted = registed;
    }
}
