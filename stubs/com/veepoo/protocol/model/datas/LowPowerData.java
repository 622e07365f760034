/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.model.datas;

/**
 * readState 1: the request worked; openState 1: low power mode is on.
 */
public class LowPowerData {
    private final int readState;
    private final int openState;

    public LowPowerData(int readState, int openState) {
        this.readState = readState;
        this.openState = openState;
    }

    public int getReadState() {
        return readState;
    }

    public int getOpenState() {
        return openState;
    }
}
