/*
 * Pairs a play list with its offline item. The constructor stores both references as given, and
 * the getters hand back the same objects without copying.
 */
package com.example.lxhz.dto.pan;

import com.example.lxhz.bean.pan.Offline;
import com.example.lxhz.bean.pan.PlayList;

import java.util.List;

/**
 * The play list of an offline item, with that item.
 */
public class PlayListResult {

    private List<PlayList> playList;
    private Offline offline;

    public PlayListResult(List<PlayList> playList, Offline offline) {
        this.playList = playList;
        this.offline = offline;
    }

    public List<PlayList> getPlayList() {
        return playList;
    }

    public Offline getOffline() {
        return offline;
    }
}
