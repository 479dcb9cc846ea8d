/*
 * Plain holder for five text values set through setters. No parsing, validation or conversion
 * happens, so any numbers stay as strings in and out.
 */
package com.example.lxhz.bean;

public class Capacity {

    private String baifenbi;
    private String userallsize;
    private String allsize;
    private String keyong;
    private String color;

    public String getBaifenbi() {
        return baifenbi;
    }

    public void setBaifenbi(String baifenbi) {
        this.baifenbi = baifenbi;
    }


    public String getUserallsize() {
        return userallsize;
    }

    public void setUserallsize(String userallsize) {
        this.userallsize = userallsize;
    }

    public String getAllsize() {
        return allsize;
    }

    public void setAllsize(String allsize) {
        this.allsize = allsize;
    }

    public String getKeyong() {
        return keyong;
    }

    public void setKeyong(String keyong) {
        this.keyong = keyong;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Lists all five fields in declaration order with each value in single quotes. String
     * concatenation renders an unset field as 'null', for example baifenbi='null'.
     */
    @Override
    public String toString() {
        return "Capacity{" +
                "baifenbi='" + baifenbi + '\'' +
                ", userallsize='" + userallsize + '\'' +
                ", allsize='" + allsize + '\'' +
                ", keyong='" + keyong + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
