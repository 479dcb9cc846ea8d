/*
 * Data-free marker event; the package-private constructor means code outside this package gets
 * instances through RxEventHandler.Builder.
 */
package com.example.lxhz.bean.event;

public class LogoutEvent {
    LogoutEvent() {
    }
}
