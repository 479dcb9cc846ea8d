package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's BaseFile: one picked file, parcelled into the result. */
public abstract class BaseFile implements Parcelable {
    private String name, path;

    public BaseFile() {
    }

    /**
     * Parcels only name and path. The library's BaseFile also parcels id, size, bucket and date.
     */
    protected BaseFile(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
