package com.example.lxhz.feature.box;

import android.arch.lifecycle.Observer;

import com.example.lxhz.bean.Capacity;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.example.lxhz.dto.upload.UploadTask;

import java.util.List;

/**
 * What a box section's fragment asks of the activity hosting it ({@link BoxActivity}).
 */
public interface BoxHandler {

    void showBottomDialog(String title, boolean isDir, int type, String id, boolean isMark, boolean isEncrypted);

    void toggleTitle(String title);

    void toggleCapacity(String capacity);

    Observer<Capacity> provideCapacityObserver();

    void addUploadData(List<UploadTask> list);

    void hideUpload();

    /**
     * @param playList an ArrayList, which the activity hands on to the play list fragment
     */
    void showPlayList(Offline offline, List<PlayList> playList);
}
