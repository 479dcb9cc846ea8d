/*
 * Lets callers reach the main activity's shared view model, reporting, update checks and version.
 */
package com.example.lxhz.feature.index;

import com.example.lxhz.common.callback.ViewModelHandler;

public interface MainModelHandler extends ViewModelHandler<MainViewModel> {

    void doReport(String link);

    void manualCheckUpdate();

    void autoCheckUpdate();

    String getVersion();
}
