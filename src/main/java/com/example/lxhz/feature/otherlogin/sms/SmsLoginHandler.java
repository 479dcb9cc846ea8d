package com.example.lxhz.feature.otherlogin.sms;

public interface SmsLoginHandler {
    /**
     * 手机验证码已经发送
     * @param phone 手机号码
     */
    void phoneVerifyComplete(String phone);
}
