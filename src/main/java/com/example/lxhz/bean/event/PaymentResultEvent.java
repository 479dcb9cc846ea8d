/*
 * Event carrying a single success flag, fixed at construction because there is no setter. The
 * package-private constructor limits creation to this package.
 */
package com.example.lxhz.bean.event;

public class PaymentResultEvent {
    PaymentResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    private boolean isSuccess;
}
