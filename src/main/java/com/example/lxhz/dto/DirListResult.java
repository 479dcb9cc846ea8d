/*
 * Pairs a list of DirBean entries with a string id; both are stored as given and can be replaced
 * through the setters.
 */
package com.example.lxhz.dto;

import com.example.lxhz.bean.box.DirBean;

import java.util.List;

public class DirListResult {

    private List<DirBean> dirList;
    private String id;

    public DirListResult(List<DirBean> dirList, String id) {
        this.dirList = dirList;
        this.id = id;
    }

    public List<DirBean> getDirList() {
        return dirList;
    }

    public void setDirList(List<DirBean> dirList) {
        this.dirList = dirList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
