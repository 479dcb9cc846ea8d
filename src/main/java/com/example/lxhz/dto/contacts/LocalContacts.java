package com.example.lxhz.dto.contacts;

import org.json.JSONArray;

/**
 * A contact read from the phone: name, main phone number and all its numbers.
 */
public class LocalContacts {

    private String name;
    private String phone;
    private JSONArray data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }
}
