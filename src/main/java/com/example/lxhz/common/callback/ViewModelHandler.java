package com.example.lxhz.common.callback;

/**
 * Hands the host activity's view model to its fragments.
 */
public interface ViewModelHandler<T> {

    T provideViewModel();
}
