package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's ImageFile: a picked image file. */
public class ImageFile extends BaseFile {
    public ImageFile() {
    }

    /**
     * Reads only the base fields. The library's ImageFile also parcels an orientation.
     */
    private ImageFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ImageFile> CREATOR = new Parcelable.Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
