/*
 * Stand-in for the wosmart UK watch SDK (com.wosmart.ukprotocollibary), written from this app's
 * calls. It talks to the simulated watch in stubs/watch/Watch.java.
 */
package com.wosmart.ukprotocollibary.applicationlayer;

/**
 * Turns the watch's custom blood pressure measuring on or off.
 */
public class ApplicationLayerBp2ControlPacket {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "Bp2Control{open=" + open + "}";
    }
}
