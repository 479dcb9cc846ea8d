/*
 * Lists the offline actions an OfflineOperate can carry.
 */
package com.example.lxhz.dto;

/**
 * 离线操作
 */

public enum OfflineOperateEnum {
    ADD,
    DELETE,
    PLAY_LIST,
    M3U8,
}
