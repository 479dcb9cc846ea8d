package com.example.lxhz.feature.box.offline;

import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;

import java.util.List;

import org.json.JSONException;

/**
 * Parsing contract for offline lists and play lists.
 */
interface OfflineParseProtocol {
    default List<Offline> parse(String data) throws JSONException { return OfflineParseProtocol$$CC.parse(this, data); }

    /**
     * Handles play lists that come as either an array or an object.
     */
    default List<PlayList> parsePlayList(String data) throws JSONException { return OfflineParseProtocol$$CC.parsePlayList(this, data); }
}
