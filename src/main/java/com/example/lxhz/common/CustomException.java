/*
 * Throwable subclass that takes only a message. Because it extends Throwable directly, a catch of
 * Exception does not catch it.
 */
package com.example.lxhz.common;

public class CustomException extends Throwable {

    public CustomException(String detailMessage) {
        super(detailMessage);
    }
}
