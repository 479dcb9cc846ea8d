/*
 * Turns a JSON response text into one flat list of FileBean, with folders taken from "dir" first
 * and files from "file" after them. Each section may be an object whose values are the entries, or
 * an array of entries. Every entry is turned back into JSON text and mapped onto FileBean with
 * fastjson. Being a default interface method, it gives every implementing class the same parser.
 */
package com.example.lxhz.feature.box.file;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.FileBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface FileParseProtocol {

    default List<FileBean> parse(String data) throws JSONException {
        List<FileBean> resultList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(data);
        //解析文件夹
        // An object-shaped "dir" has priority, and the array form is only tried when it is absent.
        JSONObject dirObject = jsonObject.optJSONObject("dir");
        if (dirObject != null) {
            // The object's keys are not used; only the value stored under each key is parsed.
            Iterator<String> dirIterator = dirObject.keys();
            while (dirIterator.hasNext()) {
                String childKey = dirIterator.next();
                String dirItem = dirObject.getString(childKey);
                FileBean fileBean = JSON.parseObject(dirItem, FileBean.class);
                resultList.add(fileBean);
            }
        } else {
            JSONArray dirArray = jsonObject.optJSONArray("dir");
            // A missing or empty array adds nothing, so the result may hold files only.
            if (dirArray != null && dirArray.length() > 0) {
                for (int i = 0; i < dirArray.length(); i++) {
                    Object objectDir = dirArray.get(i);
                    String dirItem = objectDir.toString();
                    FileBean fileBean = JSON.parseObject(dirItem, FileBean.class);
                    resultList.add(fileBean);
                }
            }
        }


        //解析文件
        JSONObject fileObject = jsonObject.optJSONObject("file");
        if (fileObject != null) {
            Iterator<String> fileIterator = fileObject.keys();
            while (fileIterator.hasNext()) {
                String childKey = fileIterator.next();
                String fileItem = fileObject.getString(childKey);
                FileBean fileBean = JSON.parseObject(fileItem, FileBean.class);
                resultList.add(fileBean);
            }
        } else {
            JSONArray fileArray = jsonObject.optJSONArray("file");
            if (fileArray != null && fileArray.length() > 0) {
                for (int i = 0; i < fileArray.length(); i++) {
                    // Each array element is read as text and then mapped onto a FileBean the same
                    // way as the folder entries.
                    String fileItemString = fileArray.getString(i);
                    FileBean fileBean = JSON.parseObject(fileItemString, FileBean.class);
                    resultList.add(fileBean);
                }
            }
        }

        // Folders always come before files in the list that is returned.
        // If both sections are absent the result is empty, not null; invalid top-level JSON throws
        // JSONException.
        return resultList;
    }

}
