/*
 * Two ways to turn server JSON text into ServerContacts lists. Both build a new JSONObject from the
 * text and throw JSONException if the text is not an object. Each element is turned into a bean
 * with fastjson, and the list follows the order in which the elements are iterated.
 */
package com.example.lxhz.feature.box.contacts.backup;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.bean.box.ServerContacts;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:解析服务器通讯录
 */
interface ServerContactsParseProtocol {

    /**
     * Expects an object whose every value is the JSON text of one ServerContacts; the keys
     * themselves are ignored.
     */
    default List<ServerContacts> parse(String dataStr) throws JSONException {
        KLog.e(dataStr);
        List<ServerContacts> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(dataStr);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            String s = jsonObject.getString(next);
            ServerContacts serverContacts = JSON.parseObject(s, ServerContacts.class);
            list.add(serverContacts);

        }
        return list;
    }

    /**
     * Reads the "file" entry, which may be an object keyed by entries or an array. Each element is
     * parsed as Contacts, and only its title and id are kept.
     */
    default List<ServerContacts> parseBackUpList(String resultData) throws JSONException {
        List<ServerContacts> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(resultData);
        JSONObject file = jsonObject.optJSONObject("file");
        if (file != null) {
            Iterator<String> keys = file.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String s = file.getString(next);
                Contacts contacts = JSON.parseObject(s, Contacts.class);
                ServerContacts serverContacts = new ServerContacts(contacts.getTitle(), contacts.getId());
                list.add(serverContacts);
            }
        } else {
            // Reached when "file" is missing or not an object; if it is also not a non-empty
            // array, the list stays empty.
            JSONArray jsonArray = jsonObject.optJSONArray("file");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String s = jsonArray.getString(i);
                    Contacts contacts = JSON.parseObject(s, Contacts.class);
                    ServerContacts serverContacts = new ServerContacts(contacts.getTitle(), contacts.getId());
                    list.add(serverContacts);
                }
            }
        }
        return list;
    }

}
