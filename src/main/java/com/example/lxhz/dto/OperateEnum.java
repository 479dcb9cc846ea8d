/*
 * Names the operation a CodeVerifyOperate carries; Login is the only value.
 */
package com.example.lxhz.dto;

public enum OperateEnum {

    Login
}
