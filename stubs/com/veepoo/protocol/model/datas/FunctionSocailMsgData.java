/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

import java.util.List;

/**
 * The apps whose messages the watch can show.
 */
public class FunctionSocailMsgData {
    private final List<String> apps;

    public FunctionSocailMsgData(List<String> apps) {
        this.apps = apps;
    }

    public List<String> getApps() {
        return apps;
    }
}
