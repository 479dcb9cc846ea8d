package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's VideoFile: a picked video file. */
public class VideoFile extends BaseFile {
    public VideoFile() {
    }

    /**
     * Reads only the base fields. The library's VideoFile also parcels a duration and a thumbnail.
     */
    private VideoFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
