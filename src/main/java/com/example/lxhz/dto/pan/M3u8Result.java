/*
 * Value holder: the constructor sets url, title and id once. The getters return them unchanged,
 * and there are no setters.
 */
package com.example.lxhz.dto.pan;

/**
 * Play address of one video of an offline item.
 */
public class M3u8Result {

    private String url;
    private String title;
    private String id;

    public M3u8Result(String url, String title, String id) {
        this.url = url;
        this.title = title;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
