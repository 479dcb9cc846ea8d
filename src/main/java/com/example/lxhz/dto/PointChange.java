package com.example.lxhz.dto;

/**
 * Bonus points and VIP months the server grants for an amount (fastjson bean).
 */
public class PointChange {

    private int point;
    private int vip;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
