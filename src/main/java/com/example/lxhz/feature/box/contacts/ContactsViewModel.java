/*
 * ViewModel for the contacts box (op=lianxiren): ContactsRepository for the shared box operations,
 * and its own parsing of a listing. Completion callbacks patch the cached list in place and set it
 * again, so the list redraws without a reload.
 */
package com.example.lxhz.feature.box.contacts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.lxhz.bean.box.Contacts;
import com.example.lxhz.common.box.BoxViewModel;
import com.example.lxhz.repository.base.CommonOperate;
import com.example.lxhz.repository.contacts.ContactsRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class ContactsViewModel extends BoxViewModel<Contacts> {

    private ContactsRepository mRepository = new ContactsRepository();

    /**
     * Folders ("dir") come before contacts ("file"); each may be an object of keyed entries or an
     * array.
     */
    @Override
    protected List<Contacts> parseList(String result) throws JSONException {
        List<Contacts> list = new ArrayList<>();
        JSONObject data = new JSONObject(result);
        for (String key : new String[]{"dir", "file"}) {
            JSONObject object = data.optJSONObject(key);
            JSONArray array = object != null ? object.toJSONArray(object.names()) : data.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(JSON.parseObject(array.getString(i), Contacts.class));
            }
        }
        return list;
    }

    @Override
    public CommonOperate getCommonOperate() {
        return mRepository;
    }

    @Override
    public void markOperateComplete(boolean isMarked, String id) {
        update(id, contacts -> contacts.setSetindex(isMarked ? "1" : "0"));
    }

    @Override
    public void encryptOperateComplete(String id, String newPass) {
        update(id, contacts -> contacts.setPass(TextUtils.isEmpty(newPass) ? "false" : "true"));
    }

    @Override
    public void deleteOperateComplete(String id) {
        update(id, contacts -> getList().getValue().remove(contacts));
    }

    @Override
    public void renameOperateComplete(String id, String title) {
        update(id, contacts -> contacts.setTitle(title));
    }

    /** Changes the first item with the id and sets the list again; the loop ends right after. */
    private void update(String id, Action1<Contacts> change) {
        List<Contacts> list = getList().getValue();
        if (list != null) {
            for (Contacts contacts : list) {
                if (TextUtils.equals(id, contacts.getId())) {
                    change.call(contacts);
                    getList().setValue(list);
                    return;
                }
            }
        }
    }
}
