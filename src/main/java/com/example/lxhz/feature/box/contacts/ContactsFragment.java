package com.example.lxhz.feature.box.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.lxhz.R;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.common.box.BoxContentOperatePresenter;
import com.example.lxhz.common.box.BoxFragment;

/**
 * The contacts section of the box (BoxActivity type 3, its default). A start that lets
 * BoxActivity compile; the contacts area completes it (list, backup, detail, edit).
 */
public class ContactsFragment extends BoxFragment implements BoxContentOperatePresenter<Contacts> {

    public static ContactsFragment newInstance() {
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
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
    public void decodeItem(@NonNull Contacts contacts, boolean isDir) {
    }

    @Override
    public boolean requestBackEvent() {
        return false;
    }

    @Override
    public void openDir(@NonNull Contacts contacts) {
    }

    @Override
    public void openBox(@NonNull Contacts contacts) {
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
