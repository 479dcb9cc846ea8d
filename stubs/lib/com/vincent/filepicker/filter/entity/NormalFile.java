package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's NormalFile: a picked file of any kind. */
public class NormalFile extends BaseFile {
    public NormalFile() {
    }

    private NormalFile(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<NormalFile> CREATOR = new Parcelable.Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in);
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
