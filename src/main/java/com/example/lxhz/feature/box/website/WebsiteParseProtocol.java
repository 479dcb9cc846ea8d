/*
 * Turns a listing response string into Website items, throwing JSONException on bad JSON.
 */
package com.example.lxhz.feature.box.website;

import com.example.lxhz.bean.box.Website;

import java.util.List;

import org.json.JSONException;

public interface WebsiteParseProtocol {
    List<Website> parse(String s) throws JSONException;
}
