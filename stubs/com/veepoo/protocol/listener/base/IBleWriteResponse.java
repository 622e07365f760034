/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.listener.base;

/**
 * Told the status code of each write sent to the watch.
 */
public interface IBleWriteResponse {
    void onResponse(int code);
}
