package com.example.lxhz.feature.box.galary;

import com.example.lxhz.bean.box.Photo;

import java.util.List;

import org.json.JSONException;

/**
 * Turns a raw list response into photos, folders included.
 */
public interface PhotoParseProtocol {
    List<Photo> parse(String data) throws JSONException;
}
