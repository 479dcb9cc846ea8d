/*
 * Represents one playable file of an offline task by id, title and size, and can be written to and
 * rebuilt from a Parcel. writeToParcel stores id, title and size in that order, and the protected
 * constructor reads them back in the same order. CREATOR rebuilds single items and arrays.
 */
package com.example.lxhz.bean.pan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playable file of an offline task (fastjson bean).
 */
public class PlayList implements Parcelable {

    private String id;
    private String title;
    private String size;

    public PlayList() {
    }

    /**
     * These three reads must stay in step with the three writes below; a new field has to go at
     * the same position in both.
     */
    protected PlayList(Parcel in) {
        id = in.readString();
        title = in.readString();
        size = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
