/*
 * Declares a nested callback that reports whether a fragment's own back stack can step back one
 * level.
 */
package com.example.lxhz.feature.login;

public interface IndexHolder {

    interface BackPressHandler {

        /**
         * 当前fragment中的fragmentManager是否可以返回上一层
         */
        boolean onBackPress();
    }
}
