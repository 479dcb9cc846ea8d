package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's AudioFile: a picked audio file. */
public class AudioFile extends BaseFile {
    public AudioFile() {
    }

    /**
     * Reads only the base fields. The library's AudioFile also parcels a duration.
     */
    private AudioFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AudioFile> CREATOR = new Parcelable.Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
