/*
 * Marker event with no data; the implicit public constructor lets code in any package create it.
 */
package com.example.lxhz.bean.event;

public class ContactsBackUpEvent {
}
