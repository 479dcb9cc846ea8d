package com.vincent.filepicker.filter.entity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the file picker's Directory: a folder and the picked-kind files in it. */
public class Directory<T extends BaseFile> {
    private final String name, path;
    private final List<T> files = new ArrayList<>();

    public Directory(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }
}
