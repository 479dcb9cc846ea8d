package com.example.lxhz.feature.box.file;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.FileBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static form of the parse default method; it takes the implementing protocol as the first
 * argument and runs the same logic.
 */
public abstract class FileParseProtocol$$CC {
    public static List parse(FileParseProtocol protocol, String data) throws JSONException {
        List<FileBean> resultList = new ArrayList();
        JSONObject jsonObject = new JSONObject(data);
        // An object-shaped "dir" has priority, and the array form is only tried when it is absent.
        JSONObject dirObject = jsonObject.optJSONObject("dir");
        if(dirObject != null) {
            Iterator dirIterator = dirObject.keys();

            while(dirIterator.hasNext()) {
                String dirKey = (String)dirIterator.next();
                String dirItem = dirObject.getString(dirKey);
                FileBean dirBean = (FileBean) JSON.parseObject(dirItem, FileBean.class);
                resultList.add(dirBean);
            }
        } else {
            JSONArray dirArray = jsonObject.optJSONArray("dir");
            if(dirArray != null && dirArray.length() > 0) {
                for(int i = 0; i < dirArray.length(); ++i) {
                    // The elements are turned back into JSON text with toString before fastjson
                    // binds them.
                    Object objectDir = dirArray.get(i);
                    String dirItem = objectDir.toString();
                    FileBean dirBean = (FileBean) JSON.parseObject(dirItem, FileBean.class);
                    resultList.add(dirBean);
                }
            }
        }

        JSONObject fileObject = jsonObject.optJSONObject("file");
        if(fileObject != null) {
            Iterator fileIterator = fileObject.keys();

            while(fileIterator.hasNext()) {
                String fileKey = (String)fileIterator.next();
                String fileItem = fileObject.getString(fileKey);
                FileBean fileBean = (FileBean) JSON.parseObject(fileItem, FileBean.class);
                resultList.add(fileBean);
            }
        } else {
            // A "file" value that is neither an object nor an array is skipped.
            JSONArray fileArray = jsonObject.optJSONArray("file");
            if(fileArray != null && fileArray.length() > 0) {
                for(int i = 0; i < fileArray.length(); ++i) {
                    String fileItem = fileArray.getString(i);
                    FileBean fileBean = (FileBean) JSON.parseObject(fileItem, FileBean.class);
                    resultList.add(fileBean);
                }
            }
        }

        // Folders always come before files in the list that is returned.
        return resultList;
    }
}
