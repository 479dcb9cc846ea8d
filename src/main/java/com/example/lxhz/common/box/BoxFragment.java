/*
 * Base fragment for a box list screen. Subclasses build the view, wire the observers and load a
 * folder's list by its id. firstGet loads the root folder "0" after a 600 ms delay, delivering on
 * the main thread, and onDestroyView cancels that load if it is still pending.
 */
package com.example.lxhz.common.box;

import android.arch.lifecycle.LifecycleFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BoxFragment extends LifecycleFragment {

    /**
     * Holds the pending first load so that onDestroyView can cancel it.
     */
    private Subscription mFirstGet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the options menu and receive their clicks.
        setHasOptionsMenu(true);
    }


    protected abstract void initView();

    public abstract void initObserver();

    public abstract void getList(@NonNull String topid);

    /**
     * 启动后的第一次刷新
     */
    protected void firstGet() {
        mFirstGet = Observable.just(0)
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Integer integer) -> getList("0"))
        ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A first load still waiting is dropped with the view; a new view starts its own.
        if (mFirstGet != null) mFirstGet.unsubscribe();
    }


}
