package com.example.lxhz.feature.box.diary.edit;

import com.example.lxhz.common.callback.ViewModelHandler;

/**
 * 处理EditDiaryFragment和DisplayDiaryFragment的事情
 */
public interface DiaryEditHandler extends ViewModelHandler<DiaryDetailViewModel> {

    /**
     * 需求展示编辑界面
     */
    boolean showEditFragment();

    /**
     * 日志编辑完成, 刷新
     */
    void onDiaryEdited();

    /**
     * 日志创建完成
     */
    void onDiaryCreate();
}
