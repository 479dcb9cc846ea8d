/*
 * Holds a request's string parameters together with the OperateEnum naming the operation they
 * belong to, plus a shared error text constant; it is a plain mutable holder with no checks.
 */
package com.example.lxhz.dto;

import java.util.Map;

public class CodeVerifyOperate {

    public static final String ERROR_NEED_VERIFY_CODE = "error:enter code!";

    private Map<String, String> params;
    private OperateEnum operateEnum;

    /**
     * Stores both references as given; neither is copied or checked for null.
     */
    public CodeVerifyOperate(Map<String, String> params, OperateEnum operateEnum) {
        this.params = params;
        this.operateEnum = operateEnum;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public OperateEnum getOperateEnum() {
        return operateEnum;
    }

    public void setOperateEnum(OperateEnum operateEnum) {
        this.operateEnum = operateEnum;
    }
}
