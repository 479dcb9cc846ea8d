/*
 * An empty ViewModel for the splash feature, with no state or behaviour.
 */
package com.example.lxhz.feature.splash;

import android.arch.lifecycle.ViewModel;

public class SplashViewModel extends ViewModel {

}
