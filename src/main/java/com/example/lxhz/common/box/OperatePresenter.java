package com.example.lxhz.common.box;

import android.support.annotation.NonNull;

/**
 * Operations shared by the box and pan list screens, started from an item's menu.
 */
interface OperatePresenter {
    /**
     * 进入移动操作界面
     *
     * @param id
     */
    void moveOperate(String id);

    /**
     * 重命名请求
     *
     * @param isDir   是否为文件夹
     * @param id      id
     * @param newName 新名称
     */
    void renameOperate(boolean isDir, @NonNull String id, @NonNull String newName);

    /**
     * 标记
     *
     * @param id       id
     * @param isMarked 是否被标记
     */
    void markOperate(String id, boolean isMarked);

    /**
     * 加密  文件夹或者盒子
     *
     * @param id        id
     * @param old_pass  老密码
     * @param new_pass  新密码
     */
    void encryptOperate(String id, String old_pass, String new_pass);

    /**
     * 删除
     *
     * @param id id
     */
    void deleteOperate(String id);
}
