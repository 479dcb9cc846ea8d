/*
 * Converts offline responses into beans: parse turns a task listing into Offline items, and
 * parsePlayList turns a play-list response into PlayList items. Both are default methods, so an
 * implementing class gets them without code of its own. Both throw JSONException to the caller on
 * text they can't read.
 */
package com.example.lxhz.feature.box.offline;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;
import com.socks.library.KLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

interface OfflineParseProtocol {
    default List<Offline> parse(String resultData) throws JSONException {
        // Every "目录" in the raw text is removed before parsing, in values as well as anywhere
        // else. The remaining text must be a JSON array, or JSONArray throws.
        resultData = resultData.replace("目录", "");
        JSONArray jsonArray = new JSONArray(resultData);
        List<Offline> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Offline offline = new Offline();
            // optString yields "" for absent fields, so none of these setters receives null from
            // here.
            offline.setId(jsonObject.optString("id"));
            offline.setFid(jsonObject.optString("fid"));
            offline.setType(jsonObject.optString("type"));
            offline.setUserid(jsonObject.optString("userid"));
            offline.setTopid(jsonObject.optString("topid"));
            offline.setHash(jsonObject.optString("hash"));
            offline.setTitle(jsonObject.optString("title"));
            offline.setPassword(jsonObject.optString("password"));
            offline.setHit(jsonObject.optString("hit"));
            String time = jsonObject.optString("time");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String now = formatter.format(new Date());
            // A time without "-" is replaced by today's date in yyyy-MM-dd, so a missing time,
            // read as "", becomes today.
            if (!time.contains("-")) {
                time = now;
            }
            offline.setTime(time);
            offline.setSize(jsonObject.optString("size"));
            offline.setJindu(jsonObject.optString("jindu"));
            list.add(offline);
        }
        return list;
    }

    default List<PlayList> parsePlayList(String data) throws JSONException {
        KLog.json(data);
        List<PlayList> list = new ArrayList<>();
        // Text starting with "[" and ending with "]" is read as an array by fastjson. Anything
        // else must be a JSON object whose values each become one PlayList, with the keys dropped.
        if (data.startsWith("[") && data.endsWith("]")) {
            list = JSON.parseArray(data, PlayList.class);
        } else {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String keyObj = jsonObject.getString(key);
                PlayList playList = JSON.parseObject(keyObj, PlayList.class);
                list.add(playList);
            }
        }
        return list;
    }
}
