/*
 * Bundles the parameters for one offline action with the OfflineOperateEnum naming that action
 * and, when needed, the Offline item it acts on.
 */
package com.example.lxhz.dto;

import com.example.lxhz.bean.pan.Offline;

import java.util.Map;

/**
 * 离线基本操作
 */
public class OfflineOperate {

    private Map<String, String> param;
    private OfflineOperateEnum operaEnum;
    private Offline offline;

    public OfflineOperate(Map<String, String> param, OfflineOperateEnum operaEnum, Offline offline) {
        this.param = param;
        this.operaEnum = operaEnum;
        this.offline = offline;
    }

    /**
     * Leaves offline null; callers that need the item must use the three-argument constructor or
     * call setOffline before getOffline is read.
     */
    public OfflineOperate(Map<String, String> param, OfflineOperateEnum operaEnum) {
        this.param = param;
        this.operaEnum = operaEnum;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public OfflineOperateEnum getOperaEnum() {
        return operaEnum;
    }

    public void setOperaEnum(OfflineOperateEnum operaEnum) {
        this.operaEnum = operaEnum;
    }

    public void setOffline(Offline offline) {
        this.offline = offline;
    }

    public Offline getOffline() {
        return offline;
    }
}
