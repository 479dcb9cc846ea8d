/*
 * Contract for turning a listing JSON string into Diary items.
 */
package com.example.lxhz.feature.box.diary;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Diary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface DiaryParseProtocol {
    /*
     * Turns a listing JSON object into Diary items, with all folders ("dir") added before all files
     * ("file"). Each member may be a JSON object of keyed entries or a JSON array, and each entry is
     * converted to Diary with fastjson.
     */
    // 解析json数据
    default List<Diary> parse(String resultData) throws JSONException {
        List<Diary> list = new ArrayList<>();
        // Throws JSONException if resultData is not a JSON object. A missing "dir" or "file" adds
        // nothing, so "{}" gives an empty list.
        JSONObject data = new JSONObject(resultData);

        // 目录
        JSONObject dir = data.optJSONObject("dir");
        // Object form: the entry keys are ignored and each value, read back as JSON text, becomes
        // one Diary.
        if (dir != null){
            Iterator<String> dirKeys = dir.keys();
            while (dirKeys.hasNext()){
                String key = dirKeys.next();
                String diaryJson = dir.getString(key);
                Diary diaryItem = JSON.parseObject(diaryJson, Diary.class);
                list.add(diaryItem);
            }
        }else {
            // Array form, used only when "dir" is not an object. Each element's JSON text becomes
            // one Diary, and an absent or empty array adds nothing.
            JSONArray dirs = data.optJSONArray("dir");
            if (dirs != null && dirs.length() > 0){
                for (int i = 0; i < dirs.length(); i++) {
                    String diaryJson = dirs.get(i).toString();
                    Diary diaryItem = JSON.parseObject(diaryJson, Diary.class);
                    list.add(diaryItem);
                }
            }
        }

        // 文件
        JSONObject file = data.optJSONObject("file");
        // Files get the same object-or-array handling and are appended after the folders.
        if (file != null){
            Iterator<String> fileKeys = file.keys();
            while (fileKeys.hasNext()){
                String key = fileKeys.next();
                String diaryJson = file.getString(key);
                Diary diaryItem = JSON.parseObject(diaryJson, Diary.class);
                list.add(diaryItem);
            }
        }else {
            JSONArray files = data.optJSONArray("file");
            if (files != null && files.length() > 0){
                for (int i = 0; i < files.length(); i++) {
                    String diaryJson = files.getString(i);
                    Diary diaryItem = JSON.parseObject(diaryJson, Diary.class);
                    list.add(diaryItem);
                }
            }
        }
        return list;
    }
}
