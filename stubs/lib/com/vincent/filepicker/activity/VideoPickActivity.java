package com.vincent.filepicker.activity;

import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.util.List;

/** Stand-in for the file picker's VideoPickActivity: picks video files listed by MediaStore. */
public class VideoPickActivity extends BasePickActivity<VideoFile> {
    @Override
    protected List<VideoFile> loadFiles() {
        return queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    protected VideoFile newFile() {
        return new VideoFile();
    }

    @Override
    protected String resultKey() {
        return Constant.RESULT_PICK_VIDEO;
    }
}
