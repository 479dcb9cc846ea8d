/*
 * Declares an empty type that carries no data fields.
 */
package com.example.lxhz.bean.event;

public class UploadSuccessEvent {
    /**
     * Package-private, so only classes in this package can construct it.
     */
    UploadSuccessEvent() {
    }
}
