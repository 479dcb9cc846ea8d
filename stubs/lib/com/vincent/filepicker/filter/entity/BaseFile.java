package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the file picker's BaseFile: one picked file, parcelled into the result. */
public abstract class BaseFile implements Parcelable {
    private long id, size, date;
    private String name, path;

    public BaseFile() {
    }

    protected BaseFile(Parcel in) {
        id = in.readLong();
        size = in.readLong();
        date = in.readLong();
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(size);
        dest.writeLong(date);
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Date added or modified, in milliseconds. */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
