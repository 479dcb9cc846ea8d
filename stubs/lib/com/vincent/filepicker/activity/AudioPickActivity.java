package com.vincent.filepicker.activity;

import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.util.List;

/** Stand-in for the file picker's AudioPickActivity: picks audio files listed by MediaStore. */
public class AudioPickActivity extends BasePickActivity<AudioFile> {
    @Override
    protected List<AudioFile> loadFiles() {
        return queryMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    protected AudioFile newFile() {
        return new AudioFile();
    }

    @Override
    protected String resultKey() {
        return Constant.RESULT_PICK_AUDIO;
    }
}
