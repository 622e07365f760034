/*
 * Holds the result of writing the wear detection switch: whether the write took, and the on or off
 * value sent. Both are fixed at construction.
 */
package com.eltavel.fitup.deviceopt.model;

/**
 * The answer to a wear detect write.
 */
public class WearDetect {
    private final OptStatus optStatus;
    private final boolean open;

    public WearDetect(OptStatus optStatus, boolean open) {
        this.optStatus = optStatus;
        this.open = open;
    }

    public OptStatus getOptStatus() {
        return optStatus;
    }

    @Override
    public String toString() {
        return "WearDetect{optStatus=" + optStatus + ", open=" + open + "}";
    }
}
