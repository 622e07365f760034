/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.listener.data;

/**
 * Told whether the wear detect write took, and the state the watch now has.
 */
public interface IWearDetectListener {
    void onWearDetect(boolean success, boolean open);
}
