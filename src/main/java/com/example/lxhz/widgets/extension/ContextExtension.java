/*
 * Supplies the Context that default-method extension interfaces build their UI with.
 */
package com.example.lxhz.widgets.extension;

import android.content.Context;

public interface ContextExtension {

    Context getContexts();
}
