/*
 * Pairs a list of LocalContacts with a total kept as a String; the total is stored separately, so
 * nothing ties it to the list's size.
 */
package com.example.lxhz.dto.contacts;

import java.util.List;

public class LocalContactsResult {

    private String total;
    private List<LocalContacts> localContactList;

    public LocalContactsResult(String total, List<LocalContacts> localContactList) {
        this.total = total;
        this.localContactList = localContactList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<LocalContacts> getLocalContactList() {
        return localContactList;
    }

    public void setLocalContactList(List<LocalContacts> localContactList) {
        this.localContactList = localContactList;
    }
}
