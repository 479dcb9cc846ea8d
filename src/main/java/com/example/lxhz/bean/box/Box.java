/*
 * Models one entry of a box listing with eight string fields and lets it pass between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. A subclass that adds fields calls the super version of both first and
 * then appends its own, so the base fields always come first in the parcel. Box declares no
 * CREATOR of its own, so rebuilding from a parcel goes through a subclass's creator.
 */
package com.example.lxhz.bean.box;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of a box list (a folder or an entry); the fields are the server's JSON keys.
 * type "dir" marks a folder, pass "true" a locked item, setindex "1" a marked one.
 */
public class Box implements Parcelable {

    private String id;
    private String title;
    private String type;
    private String pass;
    private String setindex;
    private String topid;
    private String time;
    private String data;

    public Box() {
    }

    /**
     * Protected so subclass constructors can reuse it. Reads must follow the write order, or each
     * later field takes its neighbour's value: swapping the first two reads would put the title
     * into id.
     */
    protected Box(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        pass = in.readString();
        setindex = in.readString();
        topid = in.readString();
        time = in.readString();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(pass);
        dest.writeString(setindex);
        dest.writeString(topid);
        dest.writeString(time);
        dest.writeString(data);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSetindex() {
        return setindex;
    }

    public void setSetindex(String setindex) {
        this.setindex = setindex;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
