package com.example.lxhz.dto.contacts;

/**
 * One field of a contact: its name (key) and value.
 */
public class ContactsData {

    private String key;
    private String value;

    public ContactsData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
