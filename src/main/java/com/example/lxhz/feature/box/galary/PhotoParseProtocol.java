/*
 * Builds the gallery's Photo list from one listing response. The dir and file sections are each
 * accepted either as a JSON object of keyed entries or as a JSON array; GalaryViewModel implements
 * this interface and calls parse from parseList.
 */
package com.example.lxhz.feature.box.galary;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Photo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a raw list response into photos, folders included. Folders come first and files after, so
 * the list order is dirs then files.
 */
public interface PhotoParseProtocol {
    default List<Photo> parse(String resultData) throws JSONException {
        List<Photo> list = new ArrayList<>();
        // A body that isn't a JSON object throws JSONException to the caller; a missing or empty
        // section adds nothing, so a body with neither section gives an empty list.
        JSONObject data = new JSONObject(resultData);

        //文件夹
        JSONObject dir = data.optJSONObject("dir");
        // Object form: keys are ignored and each value is parsed into a Photo in the order keys()
        // yields them.
        if (dir != null) {
            Iterator<String> dirKeys = dir.keys();
            while (dirKeys.hasNext()) {
                String dirKey = dirKeys.next();
                String string = dir.getString(dirKey);
                Photo photoDir = JSON.parseObject(string, Photo.class);
                list.add(photoDir);
            }
        } else {
            // The array form is tried only when the section isn't an object.
            JSONArray dirArray = data.optJSONArray("dir");
            if (dirArray != null && dirArray.length() > 0) {
                for (int i = 0; i < dirArray.length(); i++) {
                    String string = dirArray.get(i).toString();
                    Photo photoDir = JSON.parseObject(string, Photo.class);
                    list.add(photoDir);
                }
            }
        }
        //文件
        JSONObject file = data.optJSONObject("file");
        if (file != null) {
            Iterator<String> fileKeys = file.keys();
            while (fileKeys.hasNext()) {
                String fileKey = fileKeys.next();
                String object = file.getString(fileKey);
                Photo photo = JSON.parseObject(object, Photo.class);
                list.add(photo);
            }
        } else {
            JSONArray fileArray = data.optJSONArray("file");
            if (fileArray != null && fileArray.length() > 0) {
                for (int i = 0; i < fileArray.length(); i++) {
                    // getString turns an object element into its JSON text, the same input the dir
                    // branch gets from toString.
                    String string = fileArray.getString(i);
                    Photo photo = JSON.parseObject(string, Photo.class);
                    list.add(photo);
                }
            }
        }
        return list;
    }
}
