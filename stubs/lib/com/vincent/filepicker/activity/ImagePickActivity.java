package com.vincent.filepicker.activity;

import android.provider.MediaStore;

import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.List;

/** Stand-in for the file picker's ImagePickActivity: picks image files listed by MediaStore. */
public class ImagePickActivity extends BasePickActivity<ImageFile> {
    @Override
    protected List<ImageFile> loadFiles() {
        return queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    protected ImageFile newFile() {
        return new ImageFile();
    }

    @Override
    protected String resultKey() {
        return Constant.RESULT_PICK_IMAGE;
    }
}
