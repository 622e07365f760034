/*
 * Stand-in for the Veepoo watch SDK (com.veepoo.protocol), written from this app's calls. It
 * talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.veepoo.protocol.listener.base;

/**
 * Told when the connection comes up (with the service the watch speaks through), fails, or drops.
 */
public interface IConnectResponse {
    void connectState(boolean connected, String service);
}
