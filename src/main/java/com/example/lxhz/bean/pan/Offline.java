/*
 * Describes one offline download task or folder with twelve string fields and passes it between
 * Android components as a Parcelable. The Parcel constructor must read the fields in the same
 * order writeToParcel writes them. CREATOR is the hook Android uses to rebuild single instances
 * and arrays from a parcel. Every value, size and time included, stays the unparsed string the
 * server sent.
 */
package com.example.lxhz.bean.pan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An offline (cloud download) task or folder; type "1" and "-1" are folders, jindu is the progress.
 */
public class Offline implements Parcelable {

    private String id;
    private String fid;
    private String type;
    /**
     * userid, password and hit have setters but no getters, so within this class they are read
     * only by writeToParcel.
     */
    private String userid;
    private String topid;
    private String hash;
    private String title;
    private String password;
    private String hit;
    private String time;
    private String size;
    private String jindu;

    public Offline() {
    }

    /**
     * Reads twelve strings in the write order. A missing or reordered read shifts every later
     * field: dropping the hash read would load the hash value into title.
     */
    protected Offline(Parcel in) {
        id = in.readString();
        fid = in.readString();
        type = in.readString();
        userid = in.readString();
        topid = in.readString();
        hash = in.readString();
        title = in.readString();
        password = in.readString();
        hit = in.readString();
        time = in.readString();
        size = in.readString();
        jindu = in.readString();
    }

    /**
     * The flags are ignored because every field is a String written as is.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fid);
        dest.writeString(type);
        dest.writeString(userid);
        dest.writeString(topid);
        dest.writeString(hash);
        dest.writeString(title);
        dest.writeString(password);
        dest.writeString(hit);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeString(jindu);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild Offline objects; newArray only allocates
     * the array, leaving each slot null.
     */
    public static final Creator<Offline> CREATOR = new Creator<Offline>() {
        @Override
        public Offline createFromParcel(Parcel in) {
            return new Offline(in);
        }

        @Override
        public Offline[] newArray(int size) {
            return new Offline[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Progress comes back as the server's string; any number parsing is up to the caller.
     */
    public String getJindu() {
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }
}
