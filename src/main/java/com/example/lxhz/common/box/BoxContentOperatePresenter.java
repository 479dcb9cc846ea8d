package com.example.lxhz.common.box;

import android.support.annotation.NonNull;

/**
 * Presenter for a box list: decrypting an item, moving back up a folder level, opening a folder or
 * box, plus the shared item operations.
 */
public interface BoxContentOperatePresenter<T> extends OperatePresenter {

    /**
     * 去解密某项
     *
     * @param t     t
     * @param isDir 是否为文件夹
     */
    void decodeItem(@NonNull T t, boolean isDir);

    /**
     * 返回上一级文件夹
     *
     * @return 是否已经返回根目录
     */
    boolean requestBackEvent();

    /**
     * 进入文件夹
     *
     * @param t 文件夹bean
     */
    void openDir(@NonNull T t);

    void openBox(@NonNull T t);
}
