/*
 * Holds a folder's title and id for the move-target list; the empty constructor leaves both null
 * until the setters fill them.
 */
package com.example.lxhz.bean.box;

/**
 * A folder offered as a move target.
 */
public class DirBean {

    private String title;
    private String id;

    public DirBean() {
    }

    public DirBean(String title, String id) {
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
