package com.example.lxhz.bean.box;

import android.os.Parcel;

import com.example.lxhz.common.Constants;

/**
 * A contact (or a contacts folder); data holds its extra fields as the server sends them.
 */
public class Contacts extends Box {

    private String phone;

    public Contacts() {
    }

    protected Contacts(Parcel in) {
        super(in);
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(phone);
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * True for the fixed folder that holds the phone's backed-up contacts.
     */
    public boolean isBackUp() {
        return Constants.PHONE_TOPID.equals(getId());
    }
}
