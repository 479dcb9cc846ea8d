/*
 * Base activity that every screen can extend. It keeps the display on and exposes its own
 * LifecycleRegistry so lifecycle-aware components can observe it.
 */
package com.example.lxhz.common;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements LifecycleRegistryOwner {
    /**
     * Owned by this activity and returned from getLifecycle, so LiveData and observers can bind to
     * this activity's lifecycle.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate, so every subclass's window keeps the screen on while it is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }
}
