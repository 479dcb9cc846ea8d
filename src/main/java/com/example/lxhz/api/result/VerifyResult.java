/*
 * Immutable pair of a phone number and whether that number passed verification.
 */
package com.example.lxhz.api.result;

public class VerifyResult {

    private String phone;
    private boolean isVerified;

    public VerifyResult(String phone, boolean isVerified) {
        this.phone = phone;
        this.isVerified = isVerified;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isVerified() {
        return isVerified;
    }
}
