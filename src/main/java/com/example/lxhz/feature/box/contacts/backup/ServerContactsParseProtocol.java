/*
 * Two ways to turn server JSON text into ServerContacts lists.
 */
package com.example.lxhz.feature.box.contacts.backup;

import com.example.lxhz.bean.box.ServerContacts;

import java.util.List;

import org.json.JSONException;

/**
 * des:解析服务器通讯录
 */
interface ServerContactsParseProtocol {

    List<ServerContacts> parse(String dataStr) throws JSONException;

    List<ServerContacts> parse1(String resultData) throws JSONException;

}
