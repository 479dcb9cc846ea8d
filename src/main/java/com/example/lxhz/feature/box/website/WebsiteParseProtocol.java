/*
 * Converts a listing response into Website items, directories first and then files. The "dir" and
 * "file" members may each be a JSON object whose values are items, or an array of items. Both
 * shapes are read, and a missing member or an empty array adds nothing. Every item is mapped onto
 * Website by fastjson from its JSON text.
 */
package com.example.lxhz.feature.box.website;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Website;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface WebsiteParseProtocol {

    /**
     * Throws JSONException when resultData is not a JSON object or a value cannot be read. For
     * example, {"dir":{"k":{...}},"file":[]} yields one item. Items from an object come out in the
     * iteration order of its keys.
     */
    default List<Website> parse(String resultData) throws JSONException {

        List<Website> data = new ArrayList<>();

        JSONObject dirData = new JSONObject(resultData);
        JSONObject dir = dirData.optJSONObject("dir");
        // optJSONObject returns null both when "dir" is absent and when it is an array, so the
        // array shape is tried next.
        if (dir != null) // dir不为null, 说明返回多个文件夹
        {
            Iterator<String> iterator = dir.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString on a nested object returns its JSON text, which fastjson then parses.
                String value = dir.getString(key);

                Website dirItem = JSON.parseObject(value, Website.class);

                data.add(dirItem);
            }
        } else  // dir为null, json中的dir对象 可能仅返回[] 一个列表，也可能返回[{"id" : ... ,"title" : ...}]
        {
            JSONArray dirArray = dirData.optJSONArray("dir");

            if (dirArray != null && dirArray.length() > 0) {
                for (int i = 0; i < dirArray.length(); i++) {
                    // toString gives the JSON text of each array element.
                    String value = dirArray.get(i).toString();

                    Website dirItem = JSON.parseObject(value, Website.class);

                    data.add(dirItem);
                }
            }
        }

        JSONObject fileData = dirData.optJSONObject("file");
        if (fileData != null) // file不为null, 说明返回多个文件
        {
            Iterator<String> iterator = fileData.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = fileData.getString(key);

                Website item = JSON.parseObject(value, Website.class);

                data.add(item);
            }
        } else // file为null, json中的file对象 可能仅返回[] 一个列表，也可能返回[{"id" : ... ,"title" : ...}]
        {
            JSONArray array = dirData.optJSONArray("file");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // getString returns the JSON text of the element, the same input as the
                    // toString used for directories.
                    String value = array.getString(i);

                    Website item = JSON.parseObject(value, Website.class);

                    data.add(item);
                }
            }
        }

        return data;
    }
}
