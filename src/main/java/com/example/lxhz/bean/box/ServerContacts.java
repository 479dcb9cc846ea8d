/*
 * Pairs a backed-up contact's title with its server id; the two-argument constructor sets both at
 * once, while the empty one leaves them null until the setters run.
 */
package com.example.lxhz.bean.box;

/**
 * A contact already backed up on the server.
 */
public class ServerContacts {

    private String title;
    private String id;

    public ServerContacts() {
    }

    public ServerContacts(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
