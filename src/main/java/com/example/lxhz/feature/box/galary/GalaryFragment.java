package com.example.lxhz.feature.box.galary;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.example.lxhz.bean.box.Photo;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;

/**
 * The gallery section of the box (BoxActivity type 1). A start that lets BoxActivity compile; the
 * gallery area completes it like FileFragment for Photo.
 */
public class GalaryFragment extends BoxFragment implements BoxContentOperatePresenter<Photo> {

    public static GalaryFragment newInstance() {
        GalaryFragment fragment = new GalaryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initObserver() {
    }

    @Override
    public void getList(@NonNull String topid) {
    }

    @Override
    public void decodeItem(@NonNull Photo photo, boolean isDir) {
    }

    @Override
    public boolean requestBackEvent() {
        return false;
    }

    @Override
    public void openDir(@NonNull Photo photo) {
    }

    @Override
    public void openBox(@NonNull Photo photo) {
    }

    @Override
    public void moveOperate(String id) {
    }

    @Override
    public void renameOperate(boolean isDir, @NonNull String id, @NonNull String newName) {
    }

    @Override
    public void markOperate(String id, boolean isMarked) {
    }

    @Override
    public void encryptOperate(String id, String oldPass, String newPass) {
    }

    @Override
    public void deleteOperate(String id) {
    }
}
