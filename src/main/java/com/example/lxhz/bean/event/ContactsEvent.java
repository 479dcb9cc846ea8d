/*
 * Data-free marker event. Its package-private constructor limits creation to this package, for
 * example through RxEventHandler.Builder.
 */
package com.example.lxhz.bean.event;

public class ContactsEvent {
    ContactsEvent() {
    }
}
