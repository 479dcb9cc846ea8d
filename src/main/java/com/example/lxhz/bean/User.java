/*
 * Carries the signed-in user's profile as plain string fields set through the setters; nothing is
 * checked or converted here.
 */
package com.example.lxhz.bean;

/**
 * The signed-in user's profile (fastjson bean). mobilecheck "1" means the phone is bound.
 */
public class User {

    /**
     * The id is a string, so two ids are compared with equals rather than as numbers.
     */
    private String userid;
    private String nickname;
    private String mobile;
    private String email;
    /**
     * No default is set, so the value stays null when the reply lacks it.
     */
    private String mobilecheck;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilecheck() {
        return mobilecheck;
    }

    public void setMobilecheck(String mobilecheck) {
        this.mobilecheck = mobilecheck;
    }
}
