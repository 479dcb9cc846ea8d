/*
 * Host contract: supplies RegisterViewModel and receives the verified phone number.
 */
package com.example.lxhz.feature.register;

import com.example.lxhz.common.callback.ViewModelHandler;

public interface RegisterHandler extends ViewModelHandler<RegisterViewModel>{
    void phoneVerifyComplete(String phone);
}
