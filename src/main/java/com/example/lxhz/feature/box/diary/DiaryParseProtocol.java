/*
 * Contract for turning a listing JSON string into Diary items.
 */
package com.example.lxhz.feature.box.diary;

import com.example.lxhz.bean.box.Diary;

import java.util.List;

import org.json.JSONException;

public interface DiaryParseProtocol {
    List<Diary> parse(String json) throws JSONException;
}
