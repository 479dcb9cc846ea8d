/*
 * Pairs a list of ServerContacts with a total kept as a String; the total is stored as given and
 * is never derived from or checked against the list's size.
 */
package com.example.lxhz.dto.contacts;

import com.example.lxhz.bean.box.ServerContacts;

import java.util.List;

public class ServerContactsResult {

    private String total;
    private List<ServerContacts> serverContactsList;

    public ServerContactsResult(String total, List<ServerContacts> serverContactsList) {
        this.total = total;
        this.serverContactsList = serverContactsList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ServerContacts> getServerContactsList() {
        return serverContactsList;
    }

    public void setServerContactsList(List<ServerContacts> serverContactsList) {
        this.serverContactsList = serverContactsList;
    }
}
