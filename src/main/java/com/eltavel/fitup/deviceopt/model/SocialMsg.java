/*
 * Holds the app names the watch reported for social messages, and prints them.
 */
package com.eltavel.fitup.deviceopt.model;

import com.veepoo.protocol.model.datas.FunctionSocailMsgData;

import java.util.List;

/**
 * The apps whose messages the watch shows.
 */
public class SocialMsg {
    private final List<String> apps;

    public SocialMsg(FunctionSocailMsgData data) {
        // The field keeps the list that getApps returns; no copy is made here.
        apps = data.getApps();
    }

    @Override
    public String toString() {
        return "SocialMsg" + apps;
    }
}
